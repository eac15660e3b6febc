/*
 * Turns one audio buffer into text through the SDK, with no login check. setBuffer resets state,
 * arms a 10 s timeout and asks the SDK to start at once. The start confirmation cancels that
 * timeout and converts the buffer. The first converted chunk re-arms the same timeoutRun for 20 s,
 * and every chunk is sent to the SDK. An end result stops the SDK and goes to the listener. A
 * timeout delivers partial text if there is any, otherwise an error.
 */
package com.velrobex.watch.smart.server.aigc.aisdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.callback.IAudioConvertListener;
import com.dalmeto.android.sdk.polysdk.callback.OnTranscriptionDataChange;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class OnTrancriptCall implements OnTranscriptionDataChange, IAudioConvertListener {

    private OnVoiceBackListener onVoiceBackListener;//结果结果监听
    private String backText;

    private static final String END = "end";
    private static final String CHANGED = "changed";
    /**
     * Up to 10 end results are delivered per buffer, and later ones are dropped.
     */
    private final int MAX_SEG = 10;

    private byte[] buffer;
    private int model;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Time_Call means the 20 s result wait is armed and onError is ignored. CALL_END counts
     * delivered end results. CALL_START marks that conversion began.
     */
    private AtomicBoolean Time_Call = new AtomicBoolean(false);
    private AtomicInteger CALL_END = new AtomicInteger(0);
    private AtomicBoolean CALL_START = new AtomicBoolean(false);

    private AudioConvert audioConvert;

    public OnTrancriptCall() {
        audioConvert = new AudioConvert();
        audioConvert.setAudioConvertListener(this);
    }


    public synchronized void setBuffer(byte[] buffer, int model) {
        this.buffer = null;
        handler.removeCallbacks(timeoutRun);
        this.model = model;
        this.buffer = buffer;
        Time_Call.set(false);
        CALL_START.set(false);
        CALL_END.set(0);
        // One timeoutRun serves both waits, so the removeCallbacks above also cancels a pending 20
        // s wait left from the previous buffer.
        handler.postDelayed(timeoutRun, 1000 * 10);
        PolymerizeAgent.getInstance().getAiAPI().setOnTranscriptionDataChange(this);
        PolymerizeAgent.getInstance().getAiAPI().startTrans();
    }

    /**
     * On timeout the SDK is stopped. Partial text in backText is delivered as a result; otherwise
     * the error text "TransByte timeout" is sent.
     */
    private Runnable timeoutRun = new Runnable() {
        @Override
        public void run() {
            Log.e("run: ", "语音转换文字超时====");
            PolymerizeAgent.getInstance().getAiAPI().stopTrans();
            if (onVoiceBackListener != null) {
                if (!TextUtils.isEmpty(backText)) {
                    onVoiceBackListener.onVoiceTrans(backText);
                    backText = "";
                    return;
                }
                onVoiceBackListener.onVoiceTransError("TransByte timeout", 0);
            }
        }
    };

    @Override
    public void onStartChange(int start, boolean isOper) {
        Log.e("onStartChange: ", " 开启转换是否成功：==" + isOper + "==转换方式==" + model + "========buffer===" + (buffer == null ? 0 : buffer.length));
        // Only isOper is checked and the action code in start is ignored. Any successful
        // confirmation while a buffer is held therefore lands here, and once CALL_START is set it
        // calls the SDK stop and returns. The buffer is never cleared in this class.
        if (isOper) {
            if (buffer != null && buffer.length > 0) {
                if (CALL_START.get()) {
                    PolymerizeAgent.getInstance().getAiAPI().stopTrans();
                    Log.e("onStartChange: ", "触发多次开启后调用 stop");
                    return;
                }
                CALL_START.set(true);
                // Cancels the 10 s start wait; the 20 s wait is armed later by the first chunk.
                handler.removeCallbacks(timeoutRun);
                convertAudio(buffer, model);
            }
        }
    }

    /**
     * 开始转换 音频数据流为pcm格式
     *
     * @param buffer
     */
    private void convertAudio(byte[] buffer, int model) {
        if (12 == model) {
            audioConvert.convertAudioSbcToPcm(buffer);
        } else if (13 == model) {
            audioConvert.convertAudioPcm(buffer);
        } else {
            audioConvert.convertAudioMsbcToPcm(buffer);
        }
    }

    @Override
    public void onChange(String state, String text) {
        Log.e("onChange: ", "语音转换内容：" + state + "================" + text);
        backText = text;
        if (END.equals(state)) {
            if (CALL_END.get() >= MAX_SEG) {
                Log.e("onChange: ", "触发end 异常");
                return;
            }
            CALL_END.set(CALL_END.get() + 1);
            // Here the end result itself stops the SDK, since no last-chunk stop exists in this
            // class.
            handler.removeCallbacks(timeoutRun);
            PolymerizeAgent.getInstance().getAiAPI().stopTrans();
            if (onVoiceBackListener != null) {
                onVoiceBackListener.onVoiceTrans(text);
            }
            backText = "";
        }
    }

    @Override
    public void onError(String errorMsg) {
        Log.e("onError: ", "转pcm格式异常：" + errorMsg);
        // Errors count only before any chunk is sent, and errorMsg is passed to the listener
        // unchanged.
        if (!Time_Call.get()) {
            handler.removeCallbacks(timeoutRun);
            PolymerizeAgent.getInstance().getAiAPI().stopTrans();
            if (onVoiceBackListener != null) {
                onVoiceBackListener.onVoiceTransError(errorMsg, 0);
            }
        }
    }

    @Override
    public void onSuccess(String errorMsg) {
    }

    @Override
    public void onSuccess(int start, int end, byte[] buf) {
        // 首次发送语音数据时，开启等待服务器转写结果的超时
        if (!Time_Call.get()) {
            Time_Call.set(true);
            handler.postDelayed(timeoutRun, 1000 * 20);
            Log.e("onSuccess: ", "开启超时==================");
        }
        // Each chunk is sent right away. There is no last-chunk check, so stopping relies on an
        // end result or the timeout.
        PolymerizeAgent.getInstance().getAiAPI().sendTransByte(buf);
    }

    public void setOnVoiceBackListener(OnVoiceBackListener onVoiceBackListener) {
        this.onVoiceBackListener = onVoiceBackListener;
    }
}
