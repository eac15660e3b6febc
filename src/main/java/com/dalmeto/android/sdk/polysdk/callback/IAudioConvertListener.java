package com.dalmeto.android.sdk.polysdk.callback;

public interface IAudioConvertListener {
    /**
     * There are two success forms: raw bytes as chunk index, chunk count and chunk data, or an
     * output path.
     */
    void onSuccess(int index, int count, byte[] data);
    void onSuccess(String path);
    void onError(String error);
}
