/*
 * Authentication outcome: a token string on success, or a numeric code with a message on failure.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface AuthCallback {
    void onSuccess(String token);

    void onFail(int code, String msg);
}
