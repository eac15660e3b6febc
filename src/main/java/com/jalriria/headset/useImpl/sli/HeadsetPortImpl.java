/*
 * Runs one streaming speech session for a headset: Opus audio comes in, and the resulting audio
 * file goes back to a headset. The constructor configures recognition on a fresh
 * `IFlytekSLIByStream` and creates an output directory named after `sendMac`. `start` builds
 * output file paths, attaches the relay callback and starts the stream. Audio is fed through
 * `receiveOpusStream`. `stop` ends input after an 850 ms delay, while `start` and `cancel` drop
 * any pending delayed stop. Stream events are passed on to the chat callback; on completion, the
 * file is sent to `receMac`, one transfer at a time.
 */
package com.jalriria.headset.useImpl.sli;

import android.content.Context;
import android.os.Handler;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.integration.iflytek.sli.IFlytekSLIByStream;
import com.jalriria.headset.integration.iflytek.sli.RTASRCfg;
import com.jalriria.headset.integration.iflytek.sli.SLICallback;
import com.jalriria.headset.integration.iflytek.sli.TransCfg;
import com.jalriria.headset.log.Logger;

import common.ble.sdk.part_extra.log.CommonBleLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HeadsetPortImpl {
    private Context context;
    private IFlytekSLIByStream streamManager = null;
    /**
     * The no-argument `Handler` binds to the constructing thread's `Looper`, so the object must be
     * created on a thread that has one.
     */
    private Handler handler = new Handler();

    private String sendMac;
    private String receMac;
    private SLICallback chatTranslationCallback;

    File outDir;
    private boolean isSaveAllFile;
    private SICfg siCfg;
    private String flag;

    /**
     * Forwards each stream event to `chatTranslationCallback`; events are dropped while that is
     * null.
     */
    private SLICallback sliCallback = new SLICallback() {
        @Override
        public void onCurrentAction(IFlytekExecuteAction iFlytekExecuteAction) {
            CommonBleLog.log("DEBUG => onCurrentAction " + iFlytekExecuteAction);
            if (chatTranslationCallback != null)
                chatTranslationCallback.onCurrentAction(iFlytekExecuteAction);
        }

        @Override
        public void onASRResult(ASRStatus rtasrStatus, String result) {
            if (chatTranslationCallback != null)
                chatTranslationCallback.onASRResult(rtasrStatus, result);
        }

        @Override
        public void onASRITSResult(ASRStatus rtasrStatus, String source, String result) {
            if (chatTranslationCallback != null)
                chatTranslationCallback.onASRITSResult(rtasrStatus, source, result);
        }

        @Override
        public void onITSResult(ITSStatus rtasrStatus, ITSResult data) {
            if (chatTranslationCallback != null) {
                chatTranslationCallback.onITSResult(rtasrStatus, data);
            }
        }

        @Override
        public void onError(IFlytekExecuteAction iFlytekExecuteAction, int code, String msg) {
            CommonBleLog.log("DEBUG => onError " + iFlytekExecuteAction);
            if (chatTranslationCallback != null)
                chatTranslationCallback.onError(iFlytekExecuteAction, code, msg);
        }

        @Override
        public void onPartFinish(IFlytekExecuteAction iFlytekExecuteAction) {
            CommonBleLog.log("DEBUG => onPartFinish " + iFlytekExecuteAction);
            if (chatTranslationCallback != null)
                chatTranslationCallback.onPartFinish(iFlytekExecuteAction);
        }

        @Override
        public void onComplete(String outFileTTSPath) {
            CommonBleLog.log("DEBUG => onComplete" + outFileTTSPath);
            if (chatTranslationCallback != null)
                chatTranslationCallback.onComplete(outFileTTSPath);
            // Runs after the chat callback has been notified, so listeners see completion before
            // the transfer starts.
            sendStreamToHeadset(outFileTTSPath);
        }
    };
    /**
     * True while a transfer to the headset is running; only the `Runnable` given to
     * `sendOpusToHeadset` clears it.
     */
    private boolean isAgainSendOpus = false;

    /**
     * `sliCfg` must be non-null and supply both addresses and languages. Recognition uses strategy
     * 2 with translation turned off.
     */
    public HeadsetPortImpl(Context context, SICfg sliCfg, String flag) {
        this.flag = flag;
        this.context = context;
        this.siCfg = sliCfg;
        this.sendMac = sliCfg.sendMac;
        this.receMac = sliCfg.receMac;

        streamManager = IFlytekSLIByStream.newInstance();
        {
            RTASRCfg rtasrCfg = new RTASRCfg();
            rtasrCfg.strategy = 2;
            rtasrCfg.oriLang = sliCfg.inLang.getVal();
            rtasrCfg.itsLang = sliCfg.outLang.getVal();
            rtasrCfg.isNeedITS = false;
            streamManager.setRtasrCfg(rtasrCfg);
            streamManager.setDebugFlag(flag);
        }
        // Colons are stripped from the address, so "AA:BB" gives the directory "headset/out_AABB".
        outDir = context.getExternalFilesDir("headset/out_" + sendMac.replace(":", ""));
        if (!outDir.exists())
            outDir.mkdirs();
        Logger.log("flag = " + flag + " , streamManager = " + streamManager);
    }

    public void setSaveAllFile(boolean isSaveAllFile) {
        this.isSaveAllFile = isSaveAllFile;
    }

    public void setChatTranslationCallback(SLICallback chatTranslationCallback) {
        this.chatTranslationCallback = chatTranslationCallback;
    }

    public void start() {
        TransCfg cfg = new TransCfg(context);
        {
            cfg.setLang(siCfg.inLang, siCfg.outLang, siCfg.voiceRule);
            TransCfg.OutCfg outCfg = new TransCfg.OutCfg();
            outCfg.isSaveAllFile = isSaveAllFile;

            // Only when saving every file do the names get an "_yyyyMMddHHmmss" suffix; otherwise
            // each run reuses and overwrites the same four paths.
            String timeMark = "";
            if (outCfg.isSaveAllFile) {
                SimpleDateFormat format = new SimpleDateFormat("_yyyyMMddHHmmss", Locale.US);
                timeMark = format.format(new Date());
            }

            outCfg.outFileOpusToPcmPath = new File(outDir, "out_file" + timeMark + "_opus_to_pcm.pcm").getPath();
            outCfg.outFileTTSToPcmPath = new File(outDir, "out_file" + timeMark + "_tts_to_pcm.pcm").getPath();
            outCfg.outFilePcmToOpusPath = new File(outDir, "out_file" + timeMark + "_tts_to_pcm_to_opus.opus").getPath();
            outCfg.outFilePcmToWavPath = new File(outDir, "out_file" + timeMark + "_tts_to_pcm_to_wav.wav").getPath();
            cfg.setOutCfg(outCfg);
        }
        initCallback();
        Logger.log("flag = " + flag + " , streamManager = " + streamManager);
        // Clears a delayed end left by an earlier `stop`, so it cannot end this new session.
        handler.removeCallbacksAndMessages(null);
        streamManager.setTransCfg(cfg);
        streamManager.start();
    }

    public void receiveOpusStream(byte[] opus) {
        streamManager.receiveOpusStream(opus);
    }

    /**
     * Removing earlier callbacks first means repeated calls end the stream only once, 850 ms after
     * the last call.
     */
    public void stop() {
        Logger.log("flag = " + flag + " , streamManager = " + streamManager);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            streamManager.endOpusStreamReceive();
        }, 850);
    }

    public void cancel() {
        // Drops a pending delayed end so it cannot fire after the cancel.
        handler.removeCallbacksAndMessages(null);
        streamManager.cancel();
    }

    /**
     * `start` also calls this, so the relay is attached again on every run.
     */
    public void initCallback() {
        Logger.log("flag = " + flag + " , streamManager = " + streamManager);
        streamManager.setSLICallback(sliCallback);
    }


    public static void debugDelay() {
        PortCommonUtils.debugDelay();
    }

    public static void debugDelayEnd() {
        PortCommonUtils.debugDelayEnd();
    }

    /**
     * If a transfer is already running, this path is dropped rather than queued.
     */
    public void sendStreamToHeadset(String outFileTTSPath) {
        Logger.log("port对象是 = " + this + "flag = " + flag);
        Logger.log("下发opus文件到设备" + outFileTTSPath);
        if (isAgainSendOpus)
            return;

        isAgainSendOpus = true;
        PortCommonUtils.sendOpusToHeadset(outFileTTSPath, receMac, new Runnable() {
            @Override
            public void run() {
                isAgainSendOpus = false;
            }
        });
    }

    @Override
    public String toString() {
        return "HeadsetPortImpl{} -> " + flag;
    }
}
