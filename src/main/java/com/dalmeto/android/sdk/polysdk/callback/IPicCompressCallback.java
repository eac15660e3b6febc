package com.dalmeto.android.sdk.polysdk.callback;

public interface IPicCompressCallback {
    /**
     * Delivers the compressed bytes with the width, height and channel count.
     */
    public void compressRets(int width, int height, int channel, byte[] data);
}
