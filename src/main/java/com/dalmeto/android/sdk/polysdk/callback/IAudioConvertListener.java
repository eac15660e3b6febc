package com.dalmeto.android.sdk.polysdk.callback;

public interface IAudioConvertListener {
    /**
     * There are two success forms: raw bytes with a sample rate, or an output path.
     */
    void onSuccess(int sampleRate, int samp, byte[] result);
    void onSuccess(String path);
    void onError(String error);
}
