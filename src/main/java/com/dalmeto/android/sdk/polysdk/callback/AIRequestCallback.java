/*
 * Result of an AI request: success hands back an untyped Object that the caller must cast, and
 * failure hands back a message.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface AIRequestCallback {
    void onSuccess(Object rets);
    void onFail(String msg);
}
