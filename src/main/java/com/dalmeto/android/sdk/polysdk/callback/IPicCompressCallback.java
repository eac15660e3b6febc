package com.dalmeto.android.sdk.polysdk.callback;

public interface IPicCompressCallback {
    /**
     * Delivers the compressed bytes with the call's id, the state (1 = done) and the row width.
     */
    public void compressRets(int id, int state, int tileWidth, byte[] data);
}
