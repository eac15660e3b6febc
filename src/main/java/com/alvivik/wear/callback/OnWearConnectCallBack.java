package com.alvivik.wear.callback;

import com.alvivik.wear.model.WearDevice;

/**
 * 连接状态回调. States: 1 GATT connecting, 2 GATT connected, 221-230 handshake steps; failures
 * 0 disconnect, 112 connect fail, 116 timeout, 117 no adapter or device, 231 bond fail.
 */
public interface OnWearConnectCallBack<T extends WearDevice> {

    void onConnecting(T device);

    void onConnectState(T device, int state);

    void onConnected(T device);

    void onConnectFailed(T device, int code, String msg);
}
