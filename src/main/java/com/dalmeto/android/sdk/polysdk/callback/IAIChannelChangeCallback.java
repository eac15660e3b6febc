/*
 * Reports a channel change as a boolean state with an accompanying message.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface IAIChannelChangeCallback {
    void onChange(boolean state,String msg);
}
