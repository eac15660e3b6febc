/*
 * Receives incoming Bluetooth data tagged by UUID; this is the receiver registered through
 * BtMsgCallback.setReceivedCallBack.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface IBtReceiverCallback {
    void onReceicerBleData(String uuid,byte[] data);
}
