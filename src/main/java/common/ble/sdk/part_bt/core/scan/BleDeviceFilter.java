/*
 * A per-device test: BleScanner passes on only those devices for which filter returns true.
 */
package common.ble.sdk.part_bt.core.scan;

import common.ble.sdk.part_bt.device.BleDevice;

/**
 * 扫描过滤：返回 true 的设备才回调给 ScanListener
 */
public abstract class BleDeviceFilter<T extends BleDevice> {
    public abstract boolean filter(T device);
}
