/*
 * Base listener for stream decoding: frame and start events may be ignored, while completion and
 * error must be handled.
 */
package com.jalriria.headset.jl.audio.utils;

/**
 * 解码流回调
 */

public abstract class OpusDecodeCallback {
    /**
     * pcm每一帧
     */
    public void onDecodeStream(byte[] bytes) {
    }

    public void onStart() {
    }

    public abstract void onComplete(String s);

    public abstract void onError(int i, String s);

}
