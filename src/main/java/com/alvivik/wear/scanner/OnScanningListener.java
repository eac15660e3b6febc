/*
 * Signals when a device scan starts and when it stops.
 */
package com.alvivik.wear.scanner;

/**
 * 扫描开始/停止回调
 */
public interface OnScanningListener {

    void onScanningStarted();

    void onScanningStopped();
}
