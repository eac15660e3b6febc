/*
 * Outcome of an HTTP request, given as a raw response string or as an error message.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface HttRequestCallback {
    void onSuccess(String data);
    void onFail(String message);
}
