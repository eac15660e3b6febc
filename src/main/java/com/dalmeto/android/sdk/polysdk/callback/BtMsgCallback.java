/*
 * Bluetooth bridge supplied by the host: it sends outgoing bytes by UUID and registers the
 * receiver for incoming data.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface BtMsgCallback {
    void toSendBle(String uuid, byte[] data);
    void setReceivedCallBack(IBtReceiverCallback callback);
}
