/*
 * Synthesis results: byte chunks for stream and long-text modes, an end signal, and failure text.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface OnTTSDataChange {
    void onSynthesisChange(byte[] data);
    void onLongTextStreamChange(byte[] data);
    void onSynthesisEnd();
    void onFail(String error);
}
