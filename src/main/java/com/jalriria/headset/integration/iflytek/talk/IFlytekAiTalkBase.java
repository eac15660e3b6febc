/*
 * Runs a voice conversation. Audio goes to a real-time recognition service, and each finished
 * utterance is sent to a chat service. The chat reply is rewritten by the configured text
 * replacements and, when playback is enabled, synthesized to an MP3 file that is then played. Each
 * service is fetched lazily from IFlytekSDK.getInstance() and bound to one of three callback
 * fields, and results flow back to the listener set by setAIChatCallback. Two StringBuffers
 * collect partial recognition and chat text between START and END events. Subclasses decide how
 * audio arrives through receive(), and cancel() tears all three services down.
 */
package com.jalriria.headset.integration.iflytek.talk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRCallback;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRService;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatCallback;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatService;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatStatus;
import com.jalriria.headset.aiModel.iflyteksdk.tts.TTSCallback;
import com.jalriria.headset.aiModel.iflyteksdk.tts.TTSService;
import com.jalriria.headset.audio.TTSPlayerHelper;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.log.Logger;

import java.util.List;

/**
 * 功能描述：
 * 1.长连接接收音频数据
 * 2.语音转文本（长连接 rtasr）
 * 3.Ai生成回答（chat）
 * 4.回答内容进行文本合成（TTS）
 * 流程：
 * 1.语音转文本（长连接 rtasr）
 * 2.Ai生成回答（chat）
 * 3.回答内容进行文本合成（TTS）
 * 4.通过回调返回结果
 *
 * @param <T> 接收的音频数据类型
 */
public abstract class IFlytekAiTalkBase<T> {
    //回调
    IFlytekAITalkCallback iFlytekAITalkCallback;

    //语音转文本
    RTASRService rtasrService;
    /**
     * Holds recognition text for the current utterance only: it is replaced on START and again
     * after END has been handled.
     */
    StringBuffer pcmToTextBuffer = new StringBuffer();

    //chat
    ChatService chatService;
    /**
     * Collects streamed chat chunks; a new buffer replaces it each time chat_to_ai runs.
     */
    StringBuffer aiResponseBuffer = new StringBuffer();

    //tts
    TTSService ttsService;

    //配置
    private TalkCfg talkCfg;
    /**
     * When false, replies are not synthesized, and a finished TTS file is not played.
     */
    private boolean isPlayResponseAudio; //是否播报Ai回复
    Context mContext;


    /**
     * startTime marks start() for the total duration. tmpTime moves forward with each
     * partComplete, so each log shows the time since the previous part.
     */
    private long startTime = 0;
    private long tmpTime = 0;
    /**
     * Built with the constructing thread's Looper, so instances must be created on a thread that
     * has one, such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Drops everything already queued on this handler before scheduling, so only the latest
     * runnable fires, s milliseconds later.
     */
    void delay(Runnable runnable,long s) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, s);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setPlayResponseAudio(boolean tts){
        this.isPlayResponseAudio = tts;
    }

    public void setAIChatCallback(IFlytekAITalkCallback callback) {
        this.iFlytekAITalkCallback = callback;
    }

    public void setTalkCfg(TalkCfg cfg) {
        this.talkCfg = cfg;
    }

    public TalkCfg getTalkCfg() {
        return talkCfg;
    }


    /**
     * Only resets the timing marks; subclasses start the services themselves.
     */
    protected void start() {
        prepare();
    }

    public abstract void receive(T data);
    public void receiveEnd() {
    }

    /**
     * Recognition is cancelled and released, chat is stopped then destroyed, and TTS is stopped
     * then dropped. Each step is skipped if that service is null, so a second call only logs.
     */
    public void cancel() {
        Logger.log("#___关闭");
        if(rtasrService != null) {
            work_rtasr_cancel();
        }
        if(chatService != null) {
            work_aichat_stop();
            work_aichat_destroy();
        }
        if(ttsService != null) {
            work_tts_stop();
            work_tts_destroy();
        }
    }

    /**
     * Example: START "你", PART "好", END → the listener gets START "你" and PART "好" as raw chunks,
     * then END with "你好". Chat is then sent "你好".
     */
    RTASRCallback rtasrCallback = new RTASRCallback() {
        @Override
        public void onRTASRResult(ASRStatus status, String content) {
            Logger.log("status = " + status + "  ,content = " + content);
            if(status == ASRStatus.START) {
                clearPcmToTextBuf();
                addPcmToText(content);
                if(iFlytekAITalkCallback != null) {
                    iFlytekAITalkCallback.onCurrentAction(IFlytekExecuteAction.PCM_TO_TEXT);
                }
            }else if(status == ASRStatus.PART) {
                addPcmToText(content);
            }else if(status == ASRStatus.END) {
                // END's own content is never appended; the utterance is whatever START and PART
                // delivered.
                String pcmToText = getPcmToText();
                if(iFlytekAITalkCallback != null) {
                    iFlytekAITalkCallback.onAudioToText(ASRStatus.END, pcmToText);
                }
                // The text was already captured into pcmToText, so clearing the buffer afterwards
                // cannot affect the message sent.
                chat_to_ai(pcmToText);
                clearPcmToTextBuf();
            }
            if(status != ASRStatus.END) {
                if (iFlytekAITalkCallback != null) {
                    iFlytekAITalkCallback.onAudioToText(status, content);
                }
            }
        }

        @Override
        public void onRTASRError(int code, String msg) {
            Logger.log("code = " + code + "  ,message = " + msg);
            if(iFlytekAITalkCallback != null) {
                iFlytekAITalkCallback.onError(IFlytekExecuteAction.PCM_TO_TEXT, code, msg);
            }
        }

        @Override
        public void onRTASRITSResult(ASRStatus status, String asrJson, String itsText) {

        }
    };

    /**
     * Reuses the current service. A new one is fetched and bound to rtasrCallback only on first
     * use or after work_rtasr_cancel has nulled it. start() is called every time.
     */
    protected void work_rtasr_start() {
        Logger.log("#___work_rtasr_start()___ rtasrService1 = " + rtasrService);
        if(rtasrService == null) {
            rtasrService = IFlytekSDK.getInstance().getRTASRAPIByNoThreadFix();
            rtasrService.setRTASRCallback(rtasrCallback);
        }
        Logger.log("#___work_rtasr_start()___ rtasrService2 = " + rtasrService);
        rtasrService.start();
    }

    protected void work_rtasr_stop() {
        Logger.log("#___work_rtasr_stop()___");
        if(rtasrService != null) {
            rtasrService.stop();
        }
    }

    /**
     * Unlike stop, this drops the reference, so the next work_rtasr_start fetches a fresh service.
     */
    protected void work_rtasr_cancel() {
        Logger.log("#___work_rtasr_cancel()___");
        if(rtasrService != null) {
            rtasrService.cancel();
            rtasrService = null;
        }
    }

    /**
     * Lets a caller run the chat and TTS steps from typed text, skipping recognition.
     */
    public void startChatWithText(String text) {
        chat_to_ai(text);
    }

    /**
     * The reply buffer is cleared even when nothing is sent; a null or empty message starts no
     * chat.
     */
    private void chat_to_ai(String message){
        clearAiBuf();
        Logger.log("chat_to_ai , message = " + message);
        if(!TextUtils.isEmpty(message)) {
            work_aichat_start(message);
        }
    }

    ChatCallback chatCallback = new ChatCallback() {
        @Override
        public void onError(int code, String msg) {
            if(iFlytekAITalkCallback != null) {
                iFlytekAITalkCallback.onError(IFlytekExecuteAction.TEXT_CHAT_TEXT, code, msg);
            }
        }

        @Override
        public void onStartChat(String message) {
        }

        // Every chunk, END's included, is appended. On END the full text is run through each
        // ReplaceCfg in list order, so a later rule sees the output of earlier ones. Example: "Hi
        // X" with ("X","Y") becomes "Hi Y". Other statuses forward the raw chunk, not the
        // accumulated text.
        @Override
        public void onChatResponse(ChatStatus status, String content) {

            Logger.log("status = " + status + " , content = " + content);
            addAiResponse(content);
            if(status == ChatStatus.END) {
                String aiResponse = getAiResponse();
                Logger.log("完整的回话内容【替换前】 = " + aiResponse);
                if(talkCfg != null && talkCfg.replaceCfgList != null) {
                    List<ReplaceCfg> replaceCfgList = talkCfg.replaceCfgList;
                    if (replaceCfgList.size() > 0) {
                        for (ReplaceCfg cfg : replaceCfgList) {
                            // String.replace swaps every literal occurrence, with no regex.
                            aiResponse = aiResponse.replace(cfg.src, cfg.dst);
                        }
                    }
                }
                Logger.log("完整的回话内容【替换后】 = " + aiResponse);
                if(iFlytekAITalkCallback != null) {
                    iFlytekAITalkCallback.onAiResponse(ChatStatus.END, aiResponse);
                }
                // TTS starts only after the rewritten text has been delivered, so what is spoken
                // matches what the listener received.
                if(isPlayResponseAudio) {
                    work_tts_start(aiResponse);
                }
            }else {
                if(iFlytekAITalkCallback != null) {
                    iFlytekAITalkCallback.onAiResponse(status, content);
                }
            }
        }

        @Override
        public void onFinish(int finishType) {

        }
    };


    /**
     * The chat service is created and bound to chatCallback on first use or after
     * work_aichat_destroy; each call starts a new chat on it.
     */
    protected void work_aichat_start(String msg){
        Logger.log("#___work_aichat_start___ chatService1 = " + chatService);
        if(chatService == null) {
            chatService = IFlytekSDK.getInstance().getChatAPI();
            chatService.setChatCallback(chatCallback);
        }
        chatService.startChat(msg);
        Logger.log("#___work_aichat_start___ chatService2 = " + chatService);

    }

    protected void work_aichat_stop(){
        Logger.log("#___work_aichat_stop___");
        if(chatService != null) {
            chatService.stopChat();
        }
    }

    /**
     * Destroys and nulls the service, so the next chat fetches a new one.
     */
    protected void work_aichat_destroy(){
        Logger.log("#___work_aichat_destroy___");
        if(chatService != null) {
            chatService.destroy();
            chatService = null;
        }
    }

    /**
     * A fresh buffer replaces the old one instead of clearing it in place.
     */
    void clearPcmToTextBuf() {
        pcmToTextBuffer = new StringBuffer();
    }
    /**
     * Null and empty chunks are skipped.
     */
    void addPcmToText(String pcmToTextCurrent) {
        if(!TextUtils.isEmpty(pcmToTextCurrent)) {
            pcmToTextBuffer.append(pcmToTextCurrent);
        }
    }

    //获取完整 Pcm数据转文本
    String getPcmToText() {
        return pcmToTextBuffer.toString();
    }

    void clearAiBuf() {
        aiResponseBuffer = new StringBuffer();
    }

    void addAiResponse(String aiResponseCurrent) {
        if(!TextUtils.isEmpty(aiResponseCurrent)) {
            aiResponseBuffer.append(aiResponseCurrent);
        }
    }

    //获取完整 Ai回复内容
    String getAiResponse() {
        return aiResponseBuffer.toString();
    }


    TTSCallback ttsCallback = new TTSCallback() {
        @Override
        public void onTTSStart(String content, int rule) {
            Logger.log("content = " + content + "  ,rule = " + rule);
        }

        @Override
        public void onTTSSuccess(String outPath) {
            Logger.log( "outPath = " + outPath);
            // The flag is read again here, so turning playback off after synthesis starts still
            // stops the file from playing.
            if(isPlayResponseAudio) {
                TTSPlayerHelper.getInstance().playAudio(outPath);
            }
        }

        @Override
        public void onTTSError(int code, String msg) {
            Logger.log("code = " + code + "  ,message = " + msg);
        }

        @Override
        public void onTTSFinish(int finishType) {
            Logger.log("type = " + finishType);
        }
    };

    /**
     * The MP3 output format is set once, when the service is created, and is kept for later calls.
     */
    void work_tts_start(String aiResponse) {
        if(ttsService == null) {
            ttsService = IFlytekSDK.getInstance().getTTSAPI();
            ttsService.setTTSCallback(ttsCallback);
            ttsService.setTTSOutFormat("mp3");
        }
        text_tts_audio_file(aiResponse);
    }

    void work_tts_stop(){
        Logger.log("#___work_tts_stop___");
        if(ttsService != null) {
            ttsService.stop();
        }
    }

    /**
     * Only drops the reference; work_tts_stop is what halts synthesis, and the next work_tts_start
     * fetches a new service.
     */
    void work_tts_destroy(){
        Logger.log("#___work_tts_destroy___");
        if(ttsService != null) {
            ttsService = null;
        }
    }

    /**
     * 功能描述：
     * 文本转音频（指定路径中创建）
     * @param text 待合成的文本
     */
    final void text_tts_audio_file(String text) {
        // Reads the voice rule and output path from talkCfg.outCfg, so both must be set before any
        // reply is synthesized.
        String ttsRule = talkCfg.outCfg.voiceRule;
        String mp3Path = talkCfg.outCfg.outFileTTSToMp3Path;
        ttsService.setTTSRuleAndPath(ttsRule, mp3Path);
        ttsService.start(text);

        // Reported as soon as synthesis is requested; onTTSSuccess marks when the file is ready.
        if(iFlytekAITalkCallback != null) {
            iFlytekAITalkCallback.onCurrentAction(IFlytekExecuteAction.TEXT_TO_WAV);
        }
    }


    private void prepare() {
        tmpTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
    }

    /**
     * Example: tmpTime 1000 ms, now 3500 ms → logs 2.5 s and moves tmpTime to 3500.
     */
    protected void partComplete(String tag) {
        long endTime = System.currentTimeMillis();
        Logger.log(tag + " , 用时（s） = " + (endTime - tmpTime)/ 1000F);
        tmpTime = endTime;
    }

    /**
     * Leaves startTime unchanged, so calling it again reports a longer total.
     */
    protected void complete() {
        long endTime = System.currentTimeMillis();
        Logger.log("总耗时（s） = " + (endTime - startTime)/ 1000F);
    }


}
