/*
 * Chat output arrives as a role string together with its value.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface OnChatMsgListener {
    /**
     * Callback
     */
    void onChange(String role, String value);
}
