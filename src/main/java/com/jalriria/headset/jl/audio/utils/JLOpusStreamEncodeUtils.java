/*
 * Drives the same Opus stream decoder as the background helper, but every call runs on the
 * caller's thread. The call order is start(), then receive() for each chunk, then endReceive(),
 * then release(). start() creates the manager through init(); until then, and after release(),
 * receive() and endReceive() do nothing. release() only frees the manager and does not stop the
 * stream, so stopping is left to endReceive().
 */
package com.jalriria.headset.jl.audio.utils;

import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.jieli.jl_audio_decode.opus.OpusManager;
import com.jieli.jl_audio_decode.opus.model.OpusOption;

/**
 * OPUS流解码,在调用线程中执行
 */

public class JLOpusStreamEncodeUtils {
    /**
     * 解码器
     */
    OpusManager opusManager = null;
    /**
     * 设置参数
     */
    OpusOption opusOption = null;
    /**
     * 解码流回调
     */
    OnDecodeStreamCallback onDecodeStreamCallback = new OnDecodeStreamCallback() {
        // Events are forwarded only when a callback is set; it is read on each event, so it may be
        // set or replaced at any time.
        @Override
        public void onDecodeStream(byte[] bytes) {
            if (opusDecodeCallback != null) opusDecodeCallback.onDecodeStream(bytes);
        }

        @Override
        public void onStart() {
            if (opusDecodeCallback != null) opusDecodeCallback.onStart();
        }

        @Override
        public void onComplete(String s) {
            if (opusDecodeCallback != null) opusDecodeCallback.onComplete(s);
        }

        @Override
        public void onError(int i, String s) {
            if (opusDecodeCallback != null) opusDecodeCallback.onError(i, s);
        }
    };
    /**
     * 解码流回调
     */
    private OpusDecodeCallback opusDecodeCallback;

    public JLOpusStreamEncodeUtils() {
    }

    public JLOpusStreamEncodeUtils(OpusOption opusOption) {
        this.opusOption = opusOption;
    }

    /**
     * 回调解码流
     */
    public void setOpusDecodeCallback(OpusDecodeCallback opusDecodeCallback) {
        this.opusDecodeCallback = opusDecodeCallback;
    }

    /**
     * 初始化解码器
     */
    void init() {
        // Reuses an existing manager, so a second start() restarts the stream on it.
        if (opusManager == null) {
            try {
                opusManager = new OpusManager();
            } catch (OpusException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 开始 Opus 流解码,在接收之前调用
     */
    public void start() {
        init();
        // With no option given, a new default OpusOption is built for this start.
        opusManager.startDecodeStream(opusOption == null ? new OpusOption() : opusOption, onDecodeStreamCallback);

    }

    /**
     * 写入待解码的流数据
     */
    public void receive(byte[] data) {
        // Data passed before start() or after release() is dropped.
        if (opusManager != null) opusManager.writeAudioStream(data);

    }

    /**
     * 结束解码,当数据接收结束时调用
     */
    public void endReceive() {
        if (opusManager != null) opusManager.stopDecodeStream();
    }

    /**
     * 主动释放opus管理器
     * <p>
     * 初始化设置{@link JLOpusStreamEncodeUtils#init()}
     */
    public void release() {
        if (opusManager != null) {
            opusManager.release();
            opusManager = null;
        }
    }

}
