package com.alvivik.wear.spp.connecttion;

import android.bluetooth.BluetoothSocket;

/**
 * socket连接回调; SPPSocket reports 18 disconnect and 20 fail through onConnectFail.
 */
public interface OnConnectListener {

    void onConnecting(BluetoothSocket socket);

    void onConnected(BluetoothSocket socket);

    void onConnectFail(int code, Throwable throwable);
}
