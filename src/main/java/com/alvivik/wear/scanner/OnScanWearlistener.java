/*
 * Reports each device found or refreshed during a scan.
 */
package com.alvivik.wear.scanner;

/**
 * 扫描设备回调
 */
public interface OnScanWearlistener<T> {

    void onDeviceUpdated(T device);
}
