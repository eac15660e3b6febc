/*
 * Turns one recorded audio buffer into text through the PolymerizeAgent SDK. setBuffer resets
 * per-buffer state and calls checkLoginImpl. On success, startTrans asks the SDK to start and arms
 * an 8 s start timeout. The SDK's start confirmation (onStartChange) converts the buffer with
 * AudioConvert, and each converted chunk is streamed to the SDK. The first chunk arms a 20 s
 * result timeout and the last one stops transcription. Results arrive in onChange and reach the
 * OnVoiceBackListener as text or as a localized failure message, and the timeouts are main-thread
 * Handler messages.
 */
package com.velrobex.watch.smart.server.aigc.aisdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.server.aigc.client.HSBaseAIChat;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.callback.IAudioConvertListener;
import com.dalmeto.android.sdk.polysdk.callback.OnTranscriptionDataChange;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import npLog.nopointer.core.NpLog;

public class HSOnTrancriptCall implements OnTranscriptionDataChange, IAudioConvertListener {

    private OnVoiceBackListener onVoiceBackListener;//结果结果监听
    /**
     * Holds the latest text from onChange. The start timeout hands it over as a result instead of
     * an error, and it is cleared after each delivery.
     */
    private String backText;
    private Context context;

    private static final String END = "end";
    private static final String FAIL = "fail";
    private static final String CHANGED = "changed";

    /**
     * Caps how many "end" results one buffer may deliver. With 3, a fourth end after setBuffer is
     * logged and dropped.
     */
    private final int MAX_SEG = 3;

    /**
     * Action codes the SDK reports to onStartChange.
     */
    static final int ACTION_START_TRANS = 1;
    static final int ACTION_STOP_TRANS = 2;

    /**
     * Handler message codes. Both are sent delayed and removed by what-code in removeTimeout.
     */
    static final int MSG_START_TRANS_TIMEOUT = 1;
    static final int MSG_TRANS_TIMEOUT = 2;

    /**
     * Set when startTrans asks the SDK to start and cleared only when the SDK reports
     * ACTION_STOP_TRANS. stopTrans calls the SDK stop only while it is set.
     */
    AtomicBoolean isTransIngFlag = new AtomicBoolean(false);


    private byte[] buffer;
    private int model;
    private String channel;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The start timed out after 8 s. Transcription is stopped, and any partial text is
                // preferred over an error.
                case MSG_START_TRANS_TIMEOUT: {
                    NpLog.log("开启转写等待超时");
                    stopTrans();
                    if (onVoiceBackListener != null) {
                        if (!TextUtils.isEmpty(backText)) {
                            onVoiceBackListener.onVoiceTrans(backText);
                            backText = "";
                            return;
                        }
                        onVoiceBackListener.onVoiceTransError(getFailureText(), 0);
                    }
                    break;
                }
                // The result timed out 20 s after the first chunk. This always reports an error,
                // even if partial text exists.
                case MSG_TRANS_TIMEOUT: {
                    NpLog.log("语音转写文字等待超时");
                    if (onVoiceBackListener != null) {
                        onVoiceBackListener.onVoiceTransError(getFailureText(), 0);
                    }
                    break;
                }
            }
        }
    };


    /**
     * Time_Call means the result timeout is armed because the first chunk was sent, and after that
     * onError is ignored. CALL_END counts end results against MAX_SEG. CALL_START marks that
     * conversion already began for this buffer.
     */
    private AtomicBoolean Time_Call = new AtomicBoolean(false);
    private AtomicInteger CALL_END = new AtomicInteger(0);
    private AtomicBoolean CALL_START = new AtomicBoolean(false);

    private AudioConvert audioConvert;


    /**
     * 设置 Channel
     *
     * @param channel
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public HSOnTrancriptCall(Context context) {
        this.context = context;
        audioConvert = new AudioConvert();
        audioConvert.setAudioConvertListener(this);
    }

    /**
     * Entry point for each recording. model picks the decoder: 12 is SBC, 13 is PCM, anything else is
     * mSBC. Both timeouts and the per-buffer flags are cleared first, so timers from a previous
     * buffer cannot fire into this run.
     */
    public synchronized void setBuffer(byte[] buffer, int model) {
        this.buffer = null;
        NpLog.log("拿到了录音流数据 待转格式，setBuffer" + (buffer == null ? "0" : ("" + buffer.length)));
        removeTimeout(MSG_START_TRANS_TIMEOUT);
        removeTimeout(MSG_TRANS_TIMEOUT);
        this.model = model;
        this.buffer = buffer;
        Time_Call.set(false);
        CALL_START.set(false);
        CALL_END.set(0);
        PolymerizeAgent.getInstance().getAiAPI().setOnTranscriptionDataChange(this);
        // startTrans runs only if checkLoginImpl calls onSuccess. On failure, both timeouts are
        // cleared and the listener gets the failure text.
        checkLoginImpl(new HSBaseAIChat.CB() {
            @Override
            public void onSuccess() {
                startTrans();
            }

            @Override
            public void onFailure(String error) {
                NpLog.log("onFailure");
                removeTimeout(MSG_START_TRANS_TIMEOUT);
                removeTimeout(MSG_TRANS_TIMEOUT);
                if (onVoiceBackListener != null) {
                    onVoiceBackListener.onVoiceTransError(getFailureText(), 0);
                }
            }
        }, channel);

    }

    /**
     * The body is empty in this class, so neither callback is called and setBuffer ends here. A
     * subclass body decides when onSuccess or onFailure runs, using the channel from setChannel.
     */
    protected void checkLoginImpl(HSBaseAIChat.CB cb, String channel) {

    }

    @Override
    public void onStartChange(int action, boolean isSuccess) {
        NpLog.log("动作action:" + (action == 1 ? "开始转写" : "停止转写") + " , 结果 = " + isSuccess + "==转换方式==" + model + "=====buffer is NULL===" + (buffer == null));
        if (action == ACTION_START_TRANS) {
            // A failed start is not handled here; the 8 s MSG_START_TRANS_TIMEOUT reports it.
            if (isSuccess) {
                NpLog.log("开启转写成功了 直接移除掉超时，失败不处理，等待超时即可");
                removeTimeout(MSG_START_TRANS_TIMEOUT);
                if (buffer != null && buffer.length > 0) {
                    // A second successful start for the same buffer stops transcription instead of
                    // converting twice. Because stopTrans nulls buffer, a stopped run does not
                    // convert again.
                    if (CALL_START.get()) {
                        Log.e("onStartChange: ", "触发多次开启后调用 stop");
                        stopTrans();
                        return;
                    }
                    CALL_START.set(true);
                    convertAudio(buffer, model);
                }
            }
        } else if (action == ACTION_STOP_TRANS) {
            // Only the SDK's stop confirmation clears the flag.
            isTransIngFlag.set(false);
        }
    }

    /**
     * 开始转换 音频数据流为pcm格式
     *
     * @param buffer
     */
    private void convertAudio(byte[] buffer, int model) {
        NpLog.log("开始转换音频文件格式model = " + model);
        if (12 == model) {
            audioConvert.convertAudioSbcToPcm(buffer);
        } else if (13 == model) {
            audioConvert.convertAudioPcm(buffer);
        } else {
            audioConvert.convertAudioMsbcToPcm(buffer);
        }
    }

    /**
     * 移除超时检测
     *
     * @param type
     */
    private void removeTimeout(int type) {
        NpLog.log("移除超时 = " + type);
        if (handler != null) {
            handler.removeMessages(type);
        }
    }

    @Override
    public void onChange(String state, String text) {
        NpLog.logAndSave("isTransIng.get() = " + isTransIngFlag.get() + " , 语音转换文字内容：" + "state = " + state + "，text = " + text);
        // Every state, including intermediate ones, updates backText, but only end and fail are
        // acted on.
        backText = text;
        if (END.equals(state)) {
            if (CALL_END.get() >= MAX_SEG) {
                Log.e("onChange: ", "触发end 异常");
                return;
            }
            CALL_END.set(CALL_END.get() + 1);
            // Cancels the 20 s result timeout before delivering, so it cannot report an error
            // after a result was already delivered.
            removeTimeout(MSG_TRANS_TIMEOUT);
            if (onVoiceBackListener != null) {
                onVoiceBackListener.onVoiceTrans(text);
            }
            backText = "";
        } else if (FAIL.equals(state)) {
            removeTimeout(MSG_TRANS_TIMEOUT);
            if (onVoiceBackListener != null) {
                onVoiceBackListener.onVoiceTransError(getFailureText(), 0);
            }
            backText = "";
        }
    }

    /**
     * 通知停止转写
     */
    public void stopTrans() {
        NpLog.log("停止转写 stopTrans =====> ");
        // The SDK stop is requested only while a start is outstanding. The start timeout and
        // buffer are always cleared, so a later duplicate start confirmation finds no buffer to
        // convert.
        if (isTransIngFlag.get()) {
            NpLog.log("当前语音正在转写，取消掉");
            PolymerizeAgent.getInstance().getAiAPI().stopTrans();
        }
        removeTimeout(MSG_START_TRANS_TIMEOUT);
        buffer = null;
    }

    /**
     * 开始通知转换
     */
    public void startTrans() {
        // Armed before the SDK call, so a start that never confirms still ends in
        // MSG_START_TRANS_TIMEOUT after 8 s.
        isTransIngFlag.set(true);
        removeTimeout(MSG_START_TRANS_TIMEOUT);
        NpLog.log("开启转写 startTrans =====> 手动开启超时 = " + 8000 + "秒");
        handler.sendEmptyMessageDelayed(MSG_START_TRANS_TIMEOUT, 1000 * 8);
        //通知语音开始转换
        PolymerizeAgent.getInstance().getAiAPI().startTrans();
    }

    @Override
    public void onError(String errorMsg) {
        NpLog.log("onError 转pcm格式异常 = " + errorMsg);
        // Conversion errors count only before the first chunk is sent; after that, the 20 s result
        // timeout decides the outcome. The reported text is getFailureText, not errorMsg.
        if (!Time_Call.get()) {
            stopTrans();
            if (onVoiceBackListener != null) {
                onVoiceBackListener.onVoiceTransError(getFailureText(), 0);
            }
        }
    }

    @Override
    public void onSuccess(String errorMsg) {
        NpLog.log("onSuccess 转pcm格式成功 = " + errorMsg);
    }

    @Override
    public void onSuccess(int firstByteIndex, int lastByteIndex, byte[] buf) {
        //语音转写中...
        PolymerizeAgent.getInstance().getAiAPI().sendTransByte(buf);
        //最后一段字节发送后通知SDK停止转写
        if (firstByteIndex == lastByteIndex - 1) {
            // A chunk whose firstByteIndex is one less than lastByteIndex, for example 9 and 10,
            // is treated as the last one.
            NpLog.log("本地音频格式转换完成");
            stopTrans();
        }
        // 首次发送语音数据后，开启等待服务器转写结果的超时
        if (!Time_Call.get()) {
            // stopTrans runs before this block, so a single-chunk buffer is stopped first and then
            // still arms the 20 s wait for the server's text.
            Time_Call.set(true);
            removeTimeout(MSG_TRANS_TIMEOUT);
            NpLog.log("手动开启超时（等待音频转文字） = " + 20000 + "秒");
            handler.sendEmptyMessageDelayed(MSG_TRANS_TIMEOUT, 1000 * 20);
        }
    }

    public void setOnVoiceBackListener(OnVoiceBackListener onVoiceBackListener) {
        this.onVoiceBackListener = onVoiceBackListener;
    }


    /**
     * Uses the Context from the constructor. Every failure path in this class sends this same text
     * with code 0.
     */
    public String getFailureText() {
        return context.getResources().getString(com.velrobex.watch.smart.R.string.hs_ai_get_server_failure);
    }
}
