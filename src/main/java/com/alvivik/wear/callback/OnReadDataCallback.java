/*
 * Delivers the raw bytes read from a characteristic, with the device.
 */
package com.alvivik.wear.callback;

/**
 * 读取特征值回调
 */
public interface OnReadDataCallback<T> {

    void onReadData(T device, byte[] data);
}
