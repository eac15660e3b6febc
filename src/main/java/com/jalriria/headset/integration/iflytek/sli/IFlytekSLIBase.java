/*
 * Runs a speech-to-speech translation chain over iFlytek services. Streaming transcription text is
 * either translated in the same stream or by a separate ITS step, then synthesized to a PCM file
 * by TTS and encoded into an Opus file, whose path goes to SLICallback.onComplete. setTransCfg
 * must come before start(), because prepare reads its context and work_tts_start reads its voice
 * rule and output paths; transcription then begins with work_rtasr_start. The service callbacks
 * pass work forward in that order and share four text buffers, while sliCallback gets progress,
 * per-step finishes and errors. cancel() sets a flag that stops later work_*_start calls and tears
 * the services down.
 */
package com.jalriria.headset.integration.iflytek.sli;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRCallback;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRService;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSCallback;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSService;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.aiModel.iflyteksdk.tts.TTSCallback;
import com.jalriria.headset.aiModel.iflyteksdk.tts.TTSService;
import com.jalriria.headset.ffmpeg.PCMImpl;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.jl.audio.utils.JLOpusImpl;
import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;
import com.jieli.jl_audio_decode.callback.OnStateCallback;
import com.jaltatec.opus.OPusUtils;

/**
 * 科大讯飞sdk封装类
 */
public  abstract class IFlytekSLIBase {

    /**
     * Set once per run in prepare; complete() measures total run time from it.
     */
    private long startTime = 0;
    /**
     * Time of the previous finished step; partComplete measures from it and then moves it forward,
     * so each logged time covers one step only.
     */
    private long tmpTime = 0;
    protected Context mContext;

    /**
     * Label printed in the debug logs to tell instances apart; replace it with setDebugFlag.
     */
    String debugFlag = "debugFlag";

    /**
     * Set by cancel() and reset by start(); the three work_*_start methods return early while it
     * is true.
     */
    private boolean isCallCancel = false;

    /**
     * Logs seconds since the last step as a float. For example, with tmpTime 1000 and now 3500, it
     * logs 2.5 and then sets tmpTime to 3500.
     */
    protected void partComplete(String step) {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        long time = System.currentTimeMillis();
        Logger.log(step + " , 用时（s） = " + ((time - tmpTime) / 1000f));
        tmpTime = time;
    }

    /**
     * Logs seconds since prepare set startTime; unlike partComplete, it leaves tmpTime as it is.
     */
    protected void complete() {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        long time = System.currentTimeMillis();
        Logger.log("总耗时（s） = " + ((time - startTime) / 1000f));
    }

    IFlytekSDK iFlytekSDK = IFlytekSDK.newInstance();
    /**
     * Receives every progress, result and error report; each call site checks it for null, so
     * running without a listener is allowed.
     */
    SLICallback sliCallback;

    /** 实时转写服务 **/
    RTASRService rtasrService;
    /** 文本转文本（翻译）服务 **/
    private ITSService itsService;
    /** 文本转语音服务 **/
    TTSService ttsService;

    /** 实时转写配置 **/
    private RTASRCfg rtasrCfg;
    /** 翻译、TTS配置，这里有些配置是复用 **/
    private TransCfg transCfg;

    /**
     * Read when work_rtasr_start configures the service and again when transcription ends; null
     * there means the separate ITS translation step runs.
     */
    public void setRtasrCfg(RTASRCfg rtasrCfg) {
        this.rtasrCfg = rtasrCfg;
    }

    public void setDebugFlag(String debugFlag) {
        this.debugFlag = debugFlag;
    }

    /**
     * Must be set before start(): prepare reads context, TTS setup reads voiceRule and outCfg, ITS
     * reads inLang and outLang, and the Opus step reads the output path.
     */
    public void setTransCfg(TransCfg transCfg) {
        this.transCfg = transCfg;
    }

    /**
     * Reinitializes the Opus codec, resets both timers, then prepares TTS so that synthesis can
     * start as soon as text arrives.
     */
    private void prepare(Context context) {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        /** 重新初始化OPUS **/
        OPusUtils.release();
        OPusUtils.init(1);
        this.mContext = context;
        tmpTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();

        // Only configures TTS; no speech recognition begins here.
        work_tts_start();
    }

    public void start() {
        // Cleared first so that a cancel from an earlier run does not block the work_*_start calls
        // of this one.
        isCallCancel = false;
        prepare(transCfg.context);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread that has a Looper.
     */
    private Handler handler = new Handler();

    /** 延迟执行，执行前先清除之前未执行的任务 **/
    void delay(Runnable runnable, long delay) {
        // Clearing with a null token drops every pending runnable and message on this handler, so
        // only the latest delayed task runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, delay);
    }

    public void setSLICallback(SLICallback sliCallback) {
        this.sliCallback = sliCallback;
    }

    /**
     * Recognized source text of the current utterance, built from START and PART results.
     */
    private StringBuffer pcmToTextBuffer = new StringBuffer();
    /**
     * Finished translated segments reported by in-stream translation.
     */
    private StringBuffer pcmToTextITSBuffer = new StringBuffer();
    /**
     * Translation fragments of the segment in progress; it is replaced at each PART and appended
     * at END.
     */
    private StringBuffer pcmToTextITSPartBuffer = new StringBuffer();
    /**
     * Output of the separate ITS step; results are appended and cleared only when a new utterance
     * starts.
     */
    private StringBuffer textToTextBuffer = new StringBuffer();

    protected void clearPcmToTextBuffer(String info) {
        Logger.log("清除语音转写缓冲区数据->" + info);
        // A new buffer is made instead of truncating, so a String taken earlier with getPcmToText
        // stays unchanged.
        pcmToTextBuffer = new StringBuffer();
    }

    /**
     * Null or empty content is skipped, so the buffer never holds the text "null".
     */
    public void addPcmToTextBuffer(String content) {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        Logger.log("追加数据  content = " + content);
        if (!TextUtils.isEmpty(content)) {
            pcmToTextBuffer.append(content);
        }
        Logger.log("语音转写缓冲区数据 = " + pcmToTextBuffer.toString());
    }

    protected String getPcmToText() {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        return pcmToTextBuffer.toString();
    }

    /**
     * Resets both the finished and the in-progress translation buffers together.
     */
    protected void clearPcmToTextITSBuffer(String info) {
        Logger.log("清除语音转写缓冲区数据->" + info);
        pcmToTextITSBuffer = new StringBuffer();
        pcmToTextITSPartBuffer = new StringBuffer();
    }

    public void addPcmToTextITSBuffer(String content) {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        Logger.log("追加数据  content = " + content);
        if (!TextUtils.isEmpty(content)) {
            pcmToTextITSBuffer.append(content);
        }
        Logger.log("语音转写缓冲区数据 = " + pcmToTextITSBuffer.toString());
    }

    protected String getPcmToTextITS() {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        return pcmToTextITSBuffer.toString();
    }

    protected void clearTextToTextBuffer() {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        Logger.log("清除文本翻译缓冲区数据");
        textToTextBuffer = new StringBuffer();
    }

    protected void addTextToTextBuffer(String content) {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        Logger.log("追加数据  content = " + content);
        if (!TextUtils.isEmpty(content)) {
            textToTextBuffer.append(content);
        }
        Logger.log("文本翻译缓冲区数据 = " + textToTextBuffer.toString());
    }

    protected String getTextToText() {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        return textToTextBuffer.toString();
    }

    /**
     * Receives streaming recognition. START begins a new utterance, PART extends it, END decides
     * the next step. Example: START "今天", then PART "天气", then END gives "今天天气", which is reported
     * and, without in-stream translation, sent to ITS.
     */
    private RTASRCallback rtasrCallback = new RTASRCallback() {
        @Override
        public void onRTASRResult(ASRStatus status, String content) {
            debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
            Logger.log("status = " + status + "  ,content = " + content);
            // A new utterance discards all leftover source and translated text from the last one
            // before keeping its first piece.
            if (status == ASRStatus.START) {
                clearPcmToTextBuffer("准备接收新的数据");
                clearPcmToTextITSBuffer("清理掉转写且翻译的数据[准备接收新的数据]");
                addPcmToTextBuffer(content);
                clearTextToTextBuffer();
            } else if (status == ASRStatus.PART) {
                if (!TextUtils.isEmpty(content)) {
                    addPcmToTextBuffer(content);
                }
            } else if (status == ASRStatus.END) {
                /** 语音转写结束（也可能是停止） **/
                partComplete("#STEP# -> 语音转写（流式）完成(也可能是停止【直接返回END】)");
                // Taken before any buffer is cleared, so it holds the whole utterance.
                String info = getPcmToText();
                Logger.log("实时转写的文本 = " + info);
                if (sliCallback != null) {
                    // An END result is reported only when text exists; the forward at the end of
                    // this method skips END, so an empty END yields just onPartFinish and onError.
                    if (!TextUtils.isEmpty(info)) {
                        sliCallback.onASRResult(ASRStatus.END, info);
                    }
                    sliCallback.onPartFinish(IFlytekExecuteAction.PCM_TO_TEXT);
                }
                Logger.log("语音转写结束 ， rtasrCfg = " + new Gson().toJson(rtasrCfg));
                if (!TextUtils.isEmpty(info)) {
                    // When recognition already translated in-stream, onRTASRITSResult drives TTS
                    // instead, and starting ITS here would run translation twice.
                    if (rtasrCfg == null || !rtasrCfg.isNeedITS) {
                        /** 转写时未翻译，启动ITS翻译服务并翻译转写的文本 **/
                        work_its_start();
                        // Sent right after work_its_start; if cancel has blocked the start,
                        // itsService may be null and the text is dropped by text_to_text.
                        text_to_text(info);
                    }
                } else {
                    if (sliCallback != null) {
                        sliCallback.onError(IFlytekExecuteAction.PCM_TO_TEXT, -1, "not get audio to text data");
                    }
                }
            }

            // END was reported above with the whole text, so only START and PART pieces are
            // forwarded raw.
            if (sliCallback != null && status != ASRStatus.END) {
                sliCallback.onASRResult(status, content);
            }
        }

        @Override
        public void onRTASRITSResult(ASRStatus status, String src, String dst) {
            // RUNNING fragments only build the in-progress segment; they are not yet counted as
            // finished text.
            if (status == ASRStatus.RUNNING) {
                debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
                Logger.log("翻译结果碎片 = " + new Gson().toJson(dst));
                if (!TextUtils.isEmpty(dst)) {
                    pcmToTextITSPartBuffer.append(dst);
                }
            } else if (status == ASRStatus.PART) {
                debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
                Logger.log("翻译结果 阶段完成 = " + new Gson().toJson(dst));
                // The fragments are dropped because the PART result carries the finished segment.
                // Example: fragments " wor" and "ld" are replaced by the PART text "Hello world".
                pcmToTextITSPartBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(dst)) {
                    addPcmToTextITSBuffer(dst);
                }
            } else if (status == ASRStatus.END) {
                /** 已完成的阶段翻译结果加上末尾未完成的碎片，作为最终翻译结果 **/
                String allDst = getPcmToTextITS() + pcmToTextITSPartBuffer.toString();
                Logger.log("最终翻译的结果【可能有丢失】" + allDst);
                if (sliCallback != null) {
                    // The stream gives no separate source text here, so src is passed as null.
                    ITSResult itsResult = new ITSResult(null, allDst);
                    sliCallback.onITSResult(ITSStatus.COMPLETE, itsResult);
                    sliCallback.onPartFinish(IFlytekExecuteAction.TEXT_ITS_TEXT);
                }
                // Non-empty text goes on to TTS, while empty text is reported as a TTS error.
                if (!TextUtils.isEmpty(allDst)) {
                    text_to_pcm_file(allDst);
                } else {
                    if (sliCallback != null) {
                        sliCallback.onError(IFlytekExecuteAction.TEXT_TO_PCM, -1, "itsResultStr is null");
                    }
                }
                // Cleared after synthesis has been handed the text, ready for the next utterance.
                clearPcmToTextITSBuffer("清理掉转写且翻译的数据");
            }
            // Every status, including RUNNING fragments, is also forwarded raw to the listener.
            if (sliCallback != null) {
                sliCallback.onASRITSResult(status, src, dst);
            }
        }

        @Override
        public void onRTASRError(int code, String error) {
            debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
            Logger.log("code = " + code + "  ,message = " + error);
            if (sliCallback != null) {
                sliCallback.onError(IFlytekExecuteAction.PCM_TO_TEXT, code, error);
            }
        }
    };

    /**
     * Handles the separate translation step that is started after transcription ends.
     */
    private ITSCallback itsCallback = new ITSCallback() {
        @Override
        public void onITSStart() {
            debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
            if (sliCallback != null) {
                sliCallback.onITSResult(ITSStatus.START, null);
            }
        }

        @Override
        public void onITSFinish() {
        }

        @Override
        public void onITSError(int code, String error) {
            debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
            if (sliCallback != null) {
                sliCallback.onError(IFlytekExecuteAction.TEXT_ITS_TEXT, code, error);
            }
        }

        @Override
        public void onITSResult(ITSResult result) {
            debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
            Logger.log("翻译结果 = " + new Gson().toJson(result));
            // Appends to earlier results of the same utterance, so allDst below can hold more than
            // this one result.
            addTextToTextBuffer(result.getDst());
            // The source text is finished with once translated; clearing it keeps the next END
            // from sending old text again.
            clearPcmToTextBuffer("翻译完成，清除pcm数据");
            if (sliCallback != null) {
                sliCallback.onITSResult(ITSStatus.COMPLETE, result);
                sliCallback.onPartFinish(IFlytekExecuteAction.TEXT_ITS_TEXT);
            }
            String allDst = getTextToText();
            // The accumulated translation, not just this result, is synthesized.
            text_to_pcm_file(allDst);
        }
    };

    protected TTSCallback ttsCallback = new TTSCallback() {
        @Override
        public void onTTSStart(String text, int rule) {
            Logger.log("content = " + text + "  ,rule = " + rule);
        }

        // The PCM file from synthesis is passed on to be encoded as Opus.
        @Override
        public void onTTSSuccess(String pcmPath) {
            partComplete("#STEP# -> 文本合成语音完成");
            Logger.log("path = " + pcmPath);
            if (sliCallback != null) {
                sliCallback.onPartFinish(IFlytekExecuteAction.TEXT_TO_PCM);
            }
            /** 文本合成语音完成，pcm文件转opus文件 **/
            pcm_file_to_opus_file(pcmPath);
        }

        @Override
        public void onTTSError(int code, String error) {
            Logger.log("code = " + code + "  ,message = " + error);
            if (sliCallback != null) {
                sliCallback.onError(IFlytekExecuteAction.TEXT_TO_PCM, code, error);
            }
        }

        @Override
        public void onTTSFinish(int rule) {
            Logger.log("type = " + rule);
            // Stops the TTS service but keeps the instance, which the next run reuses.
            work_tts_stop();
        }
    };

    final void text_to_pcm_file(String allDst) {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        Logger.log("开始文本合成语音（只能合成pcm文件） = " + allDst);
        // Needs ttsService from work_tts_start; it has no cancel check, so it runs even after
        // cancel.
        ttsService.start(allDst);
    }

    /**
     * Creates the TTS service only once and reconfigures it on each run with the current TransCfg,
     * writing PCM to outFileTTSToPcmPath.
     */
    void work_tts_start() {
        debugFuncInfo("work_tts_start");
        if (isCallCancel()) return;
        if (ttsService == null) ttsService = iFlytekSDK.getTTSAPIWithNew();
        ttsService.setTTSRuleAndPath(transCfg.voiceRule, transCfg.outCfg.outFileTTSToPcmPath);
        ttsService.setTTSCallback(ttsCallback);
        // PCM is requested because the next step encodes a PCM file into Opus.
        ttsService.setTTSOutFormat("pcm");
        if (sliCallback != null) {
            sliCallback.onCurrentAction(IFlytekExecuteAction.TEXT_TO_PCM);
        }
    }

    final void text_to_text(String text) {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        Logger.log("实时翻译 = " + text);
        // Does nothing when ITS was never started or was destroyed, so the text is dropped
        // silently.
        if (itsService != null)
            itsService.put(text);
    }

    /**
     * The callback and languages are set again on each call so a changed TransCfg applies;
     * onCurrentAction fires before start().
     */
    protected void work_its_start() {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        debugFuncInfo("work_its_start");
        if (isCallCancel()) return;
        if (itsService == null) itsService = iFlytekSDK.getITSAPIByThread();
        itsService.setITSCallback(itsCallback);
        if (sliCallback != null) {
            sliCallback.onCurrentAction(IFlytekExecuteAction.TEXT_ITS_TEXT);
        }
        itsService.setITSLang(transCfg.inLang, transCfg.outLang);
        itsService.start();

    }

    /**
     * Ends the ITS session but keeps the instance, unlike work_its_destroy.
     */
    protected void work_its_end() {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        debugFuncInfo("work_its_end");
        if (itsService != null) {
            itsService.end();
        }
    }

    protected void work_its_destroy() {
        debugFuncInfo("work_its_destroy");
        if (itsService != null) {
            itsService.destroy();
            // Nulled so that the next work_its_start gets a fresh service.
            itsService = null;
        }
    }

    /**
     * With rtasrCfg null, nothing is set on the service before start(), so it runs with the
     * settings it already holds.
     */
    protected void work_rtasr_start() {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        debugFuncInfo("work_rtasr_start");
        if (isCallCancel()) return;
        if (rtasrService == null) rtasrService = iFlytekSDK.getRTASRAPIByNoThreadFix();
        rtasrService.setRTASRCallback(rtasrCallback);
        Logger.log("rtasrCfg = " + new Gson().toJson(rtasrCfg));
        if (rtasrCfg != null) {
            /** 需要翻译时设置输出语言，不需要翻译时输出语言为空 **/
            if (rtasrCfg.isNeedITS) {
                rtasrService.setStrategy(rtasrCfg.strategy);
                rtasrService.setInLang(rtasrCfg.oriLang);
                rtasrService.setOutLang(rtasrCfg.itsLang);
            } else {
                rtasrService.setStrategy(rtasrCfg.strategy);
                rtasrService.setInLang(rtasrCfg.oriLang);
                // Out language is cleared so the service only transcribes; translation then
                // happens in the ITS step after END.
                rtasrService.setOutLang(null);
            }
        }
        rtasrService.start();
        if (sliCallback != null) {
            sliCallback.onCurrentAction(IFlytekExecuteAction.PCM_TO_TEXT);
        }
    }

    protected void work_rtasr_stop() {
        debugFuncInfo("work_rtasr_stop");
        if (rtasrService != null) {
            // stop() keeps the instance for reuse; work_rtasr_cancel discards it.
            rtasrService.stop();
        }
    }

    protected void work_rtasr_cancel() {
        debugFuncInfo("work_rtasr_cancel");
        if (rtasrService != null) {
            rtasrService.cancel();
            rtasrService = null;
        }
    }

    void work_tts_stop() {
        if (ttsService != null) {
            ttsService.stop();
        }
    }

    void work_tts_destroy() {
        debugFuncInfo("work_tts_destroy");
        if (ttsService != null) {
            // The instance is released but kept, so work_tts_start later reconfigures this same
            // object instead of creating a new one.
            ttsService.release();
        }
    }

    /**
     * Encodes the synthesized PCM file into outFilePcmToOpusPath; this is the last step of the
     * chain.
     */
    final void pcm_file_to_opus_file(String pcmPath) {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        // The chain completes only through onComplete. A conversion error is logged and reported
        // to sliCallback through onError.
        JLOpusImpl.pcm_file_to_opus_file(pcmPath, transCfg.outCfg.outFilePcmToOpusPath, new OnStateCallback() {
            @Override
            public void onStart() {
                Logger.log("onStart");
            }

            @Override
            public void onComplete(String opusPath) {
                // The step time is logged before the total, then the listener gets PCM_TO_OPUS
                // finished and the Opus path.
                partComplete("#STEP# -> pcm语音转opus语音完成");
                Logger.log("path = " + opusPath);
                complete();
                if (sliCallback != null) {
                    sliCallback.onPartFinish(IFlytekExecuteAction.PCM_TO_OPUS);
                }
                if (sliCallback != null) {
                    sliCallback.onComplete(opusPath);
                }
            }

            @Override
            public void onError(int i, String s) {
                Logger.log("onError -> i = " + i + " , s = " + s);
                if (sliCallback != null) {
                    sliCallback.onError(IFlytekExecuteAction.PCM_TO_OPUS, i, s);
                }
            }
        });
        // Sent after the conversion call returns; if the library completes synchronously,
        // listeners see onComplete before this notice.
        if (sliCallback != null) {
            sliCallback.onCurrentAction(IFlytekExecuteAction.PCM_TO_OPUS);
        }
    }

    /**
     * Passes the PCM path and outFilePcmToWavPath to PCMImpl.toMp3 with an empty completion
     * callback, so the caller gets no notice when it ends.
     */
    void pcm_file_to_wav_file(String pcmPath) {
        debugFlagInfo("debugFlag = " + debugFlag + " , this = " + this);
        PCMImpl.toMp3(pcmPath,
                transCfg.outCfg.outFilePcmToWavPath,
                1,
                () -> {
                });
    }

    public void debugFuncInfo(String funcName) {
        debugFuncInfo(funcName, "");
    }

    /**
     * Writes two lines: the instance label, then the function name with an optional description.
     */
    public void debugFuncInfo(String funcName, String desc) {
        Logger.log("debugFlag = " + debugFlag + " , this = " + this);
        Logger.log("_#__func " + funcName + "()___" + desc);
    }

    public void debugFlagInfo(String desc) {
        Logger.log(desc);
    }

    /**
     * Logs every check, so each work_*_start writes the flag state to the log.
     */
    public boolean isCallCancel() {
        debugFuncInfo("isCallCancel", "isCallCancel = " + isCallCancel);
        return isCallCancel;
    }

    /**
     * The flag is set first so that any start attempted during teardown returns early; then
     * recognition, translation and synthesis are shut down in chain order.
     */
    public void cancel() {
        isCallCancel = true;
        work_rtasr_cancel();
        work_its_destroy();
        work_tts_destroy();
    }

}
