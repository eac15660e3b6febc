/*
 * Single boolean answer to a key check, as returned by IPolyAiAPI.checkGPTKey.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface IOnKeyCheckCallback {
    public void OnKeyCheckResult(boolean state);
}
