/*
 * Single-method sink through which the app hands raw bytes from the watch to the sdk.
 */
package com.dalmeto.blesdk.zalrolor.file.filecallback;

/**
 * 手表回来的数据交给 sdk
 */
public interface IBtReceiverCallback {

    void onReceicerData(byte[] data);
}
