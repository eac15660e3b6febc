/*
 * Decodes an Opus stream into PCM on one background worker thread and passes each decoder event to
 * an optional OpusDecodeCallback. start() creates the manager on the caller's thread, then queues
 * startDecodeStream; receive() and endReceive() queue their work on the same single-thread
 * executor, so it runs in call order after the start task. receive() and endReceive() do nothing
 * until start() has created the manager. release() stops and frees the manager directly on the
 * caller's thread, not through the executor.
 */
package com.jalriria.headset.jl.audio.utils;

import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.jieli.jl_audio_decode.opus.OpusManager;
import com.jieli.jl_audio_decode.opus.model.OpusOption;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * OPUS流解码
 */

public class JLOpusStreamDecodeUtils {
    /**
     * 解码器
     */
    OpusManager opusManager = null;
    /**
     * 设置解码
     */
    OpusOption opusOption = null;
    /**
     * 线程池
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * 解码流回调
     */
    OnDecodeStreamCallback onDecodeStreamCallback = new OnDecodeStreamCallback() {
        // Each forwarder reads opusDecodeCallback when the event fires, so a callback set after
        // start() still gets the later events; with none set, events are dropped.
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

    public JLOpusStreamDecodeUtils() {
    }

    public JLOpusStreamDecodeUtils(OpusOption opusOption) {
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
        // Keeps an existing manager, so calling start() again reuses it instead of creating a
        // second one.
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
        executorService.execute(() -> {
            // With no option given to the constructor, a fresh default OpusOption is used for each
            // start.
            opusManager.startDecodeStream(opusOption == null ? new OpusOption() : opusOption, onDecodeStreamCallback);
        });
    }

    /**
     * 写入待解码的流数据
     */
    public void receive(byte[] data) {
        if (opusManager != null) {
            executorService.execute(() -> {
                // The field is checked again when the task runs, because release() may have
                // cleared it after the task was queued; such writes are then skipped.
                if (opusManager != null) opusManager.writeAudioStream(data);
            });
        }
    }

    /**
     * 结束解码,当数据接收结束时调用
     */
    public void endReceive() {
        if (opusManager != null) {
            executorService.execute(() -> {
                if (opusManager != null) opusManager.stopDecodeStream();
            });
        }
    }

    /**
     * 主动释放opus管理器
     * <p>
     * 初始化设置{@link JLOpusStreamDecodeUtils#init()}
     */
    public void release() {
        if (opusManager != null) {
            // This runs on the caller's thread, so it can happen while writes are still queued;
            // those tasks later see null and skip.
            opusManager.stopDecodeStream();
            opusManager.release();
            opusManager = null;
        }
    }

}
