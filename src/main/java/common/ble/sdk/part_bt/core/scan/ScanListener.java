/*
 * Receives from BleScanner each device that passed the filter, and error codes that are either
 * BleScanner's negative codes or a system scan error.
 */
package common.ble.sdk.part_bt.core.scan;

import common.ble.sdk.part_bt.device.BleDevice;

/**
 * 扫描回调
 */
public interface ScanListener {
    void onScan(BleDevice bleDevice);

    void onFailure(int errorCode);
}
