/*
 * Runs one streaming interpretation session for one headset address through an
 * IFlytekSLIFastByStream, and sends the synthesized result back as opus. The constructor sets up
 * recognition with translation for the source and target languages and makes an output folder
 * keyed by sendMac. start() then builds the output file paths, attaches the internal relay
 * callback and starts the stream manager, so it must run before events reach any listener. Every
 * stream event is passed on unchanged to the optional chatTranslationCallback. On completion the
 * finished opus file is also queued to PortCommonUtils for transfer to receMac, and a flag blocks
 * a second transfer until the first one reports finished.
 */
package com.jalriria.headset.useImpl.sli;

import android.content.Context;
import android.os.Handler;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.integration.iflytek.sli.IFlytekSLIFastByStream;
import com.jalriria.headset.integration.iflytek.sli.RTASRCfg;
import com.jalriria.headset.integration.iflytek.sli.SLICallback;
import com.jalriria.headset.integration.iflytek.sli.TransCfg;
import com.jalriria.headset.log.Logger;

import common.ble.sdk.part_extra.log.CommonBleLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//耳机端

/**
 * SLI Simultaneous Language Interpretation 同声传译
 */
public class HeadsetPortImplFast {


    /**
     * Read only inside start(), so a change applies from the next start. When true, each session's
     * files get a timestamp suffix and are kept apart; when false, every session writes to the
     * same fixed names.
     */
    private boolean isSaveAllFile;//是否保存所有录音文件//默认false
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the port must be built
     * on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();

    private String flag;
    private Context context;

    private IFlytekSLIFastByStream streamManager = null;

    private SICfg siCfg;


    /**
     * Optional listener, read when each event arrives. While it is null, events are dropped after
     * the debug logging.
     */
    private SLICallback chatTranslationCallback;


    /**
     * siCfg must be non-null with inLang, outLang and sendMac set, because all three are
     * dereferenced here.
     */
    public HeadsetPortImplFast(Context context, SICfg siCfg, String flag) {
        this.flag = flag;
        this.context = context;
        this.siCfg = siCfg;
        sendMac = siCfg.sendMac;
        receMac = siCfg.receMac;

        streamManager = IFlytekSLIFastByStream.newInstance();

        RTASRCfg rtasrCfg = new RTASRCfg();
        rtasrCfg.strategy = 2;
        rtasrCfg.oriLang = siCfg.inLang.getVal();
        rtasrCfg.itsLang = siCfg.outLang.getVal();
        rtasrCfg.isNeedITS = true;
        streamManager.setRtasrCfg(rtasrCfg);

        streamManager.setDebugFlag(flag);


        // 输出目录
        outDir = context.getExternalFilesDir("headset/out_" + sendMac.replace(":", ""));
        if (!outDir.exists())
            outDir.mkdirs();

        Logger.log("flag = " + flag + " , streamManager = " + streamManager);
    }

    public void setSaveAllFile(boolean saveAllFile) {
        isSaveAllFile = saveAllFile;
    }

    public void setChatTranslationCallback(SLICallback chatTranslationCallback) {
        this.chatTranslationCallback = chatTranslationCallback;
    }

    /**
     * Set once by the constructor and shared by every start(), so all sessions of this port write
     * to the same folder.
     */
    File outDir;

    /**
     * //开始我方说话-->手机端采集数据上传
     */
    public void start() {
        // A fresh TransCfg is built on every start, so language or file-saving changes made
        // between sessions take effect.
        TransCfg transCfg = new TransCfg(context);
        transCfg.setLang(siCfg.inLang, siCfg.outLang, siCfg.voiceRule);

        TransCfg.OutCfg outCfg = new TransCfg.OutCfg();
        outCfg.isSaveAllFile = isSaveAllFile;
        // The pattern begins with an underscore, so the suffix drops straight into the name.
        // Locale.US keeps the digits ASCII on any device locale. With saving off the suffix is
        // empty, giving e.g. "out_file_tts_to_pcm_to_opus.opus".
        String timeSuffix = outCfg.isSaveAllFile ? new SimpleDateFormat("_yyyyMMddHHmmss", Locale.US).format(new Date()) : "";

        outCfg.outFileOpusToPcmPath = new File(outDir, "out_file" + timeSuffix + "_opus_to_pcm.pcm").getPath();
        outCfg.outFileTTSToPcmPath = new File(outDir, "out_file" + timeSuffix + "_tts_to_pcm.pcm").getPath();
        outCfg.outFilePcmToOpusPath = new File(outDir, "out_file" + timeSuffix + "_tts_to_pcm_to_opus.opus").getPath();
        outCfg.outFilePcmToWavPath = new File(outDir, "out_file" + timeSuffix + "_tts_to_pcm_to_wav.wav").getPath();
        transCfg.setOutCfg(outCfg);

        // Must come before streamManager.start(), so the relay is in place before the first event
        // can be raised.
        initCallback();

        Logger.log("flag = " + flag + " , streamManager = " + streamManager);
        streamManager.setTransCfg(transCfg);
        streamManager.start();
    }

    /**
     * //接收数据->发送给ASR
     */
    public void receiveOpusStream(byte[] newOpusBytes) {
        // Bytes are handed over as received, with no buffering or copying on this side.
        streamManager.receiveOpusStream(newOpusBytes);//接收到opus流,给ASR
    }

    /**
     * //停止说话,退出了-->手机端发送断开命令给ASR
     */
    public void stop() {
        Logger.log("flag = " + flag + " , streamManager = " + streamManager);
        // Drops anything still queued on this port's handler before the input is closed.
        handler.removeCallbacksAndMessages(null);
        // Unlike cancel(), this only signals the end of opus input to the stream manager.
        streamManager.endOpusStreamReceive();
    }


    /**
     * //取消-->手机端发送取消命令给ASR
     */
    public void cancel() {
        streamManager.cancel();
    }


    public void initCallback() {
        Logger.log("flag = " + flag + " , streamManager = " + streamManager);
        streamManager.setSLICallback(sliCallback);
    }


    //–––––––––––––––––––––––––––––– translation回调  ––––––––––––––––––––––––––––––
    private SLICallback sliCallback = new SLICallback() {


        @Override
        public void onCurrentAction(IFlytekExecuteAction action) {

                CommonBleLog.log("DEBUG => onCurrentAction " + action);
            if (chatTranslationCallback != null) {
                chatTranslationCallback.onCurrentAction(action);
            }


        }


        @Override
        public void onASRResult(ASRStatus asrStatus, String text) {
            if (chatTranslationCallback != null) {
                chatTranslationCallback.onASRResult(asrStatus, text);
            }
        }

        @Override
        public void onASRITSResult(ASRStatus asrStatus, String text1, String text2) {
            if (chatTranslationCallback != null) {
                chatTranslationCallback.onASRITSResult(asrStatus,  text1,text2);
            }
        }

        @Override
        public void onITSResult(ITSStatus itsStatus, ITSResult result) {
            if (chatTranslationCallback != null) {
                chatTranslationCallback.onITSResult(itsStatus, result);
            }
        }

        @Override
        public void onError(IFlytekExecuteAction action, int errorCode, String errorInfo) {

                CommonBleLog.log("DEBUG => onError " + action);

            if (chatTranslationCallback != null) {
                chatTranslationCallback.onError(action, errorCode, errorInfo);
            }
        }

        @Override
        public void onPartFinish(IFlytekExecuteAction action) {

                CommonBleLog.log("DEBUG => onPartFinish " + action);

            if (chatTranslationCallback != null) {
                chatTranslationCallback.onPartFinish(action);
            }
        }

        // The listener gets the path first. The transfer is then only queued on PortCommonUtils's
        // executor, so this returns before any bytes are sent.
        @Override
        public void onComplete(String outFilePcmToOpusPath) {//得到了最终了音频文件


                CommonBleLog.log("DEBUG => onComplete" + outFilePcmToOpusPath);

            if (chatTranslationCallback != null) {
                chatTranslationCallback.onComplete(outFilePcmToOpusPath);
            }
            sendStreamToHeadset(outFilePcmToOpusPath);//onComplete,输出结束-->手机端发送TTS音频给耳机
        }

    };


    /**
     * Static passthroughs that change the packet timing shared by every port in the process, not
     * just this one.
     */
    public static void debugDelay() {
        PortCommonUtils.debugDelay();
    }

    public static void debugDelayEnd() {
        PortCommonUtils.debugDelayEnd();
    }

    //发送opus流
    private boolean isAgainSendOpus = false;
    private String sendMac;
    private String receMac;

    /**
     * Used both after completion and for replays from outside. A call made while a transfer from
     * this port is pending is dropped, not queued.
     */
    public void sendStreamToHeadset(String opusPath) {

        Logger.log("port对象是 = " + this + "flag = " + flag);
        Logger.log("下发opus文件到设备" + opusPath);


        if (isAgainSendOpus) {
            return;
        }

        isAgainSendOpus = true;
        PortCommonUtils.sendOpusToHeadset(opusPath, receMac, new Runnable() {
            @Override
            public void run() {
                isAgainSendOpus = false;
            }
        });


    }

    @Override
    public String toString() {
        return "HeadsetPortImpl{" + "} -> " + flag;
    }
}
