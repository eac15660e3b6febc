/*
 * Keeps only scanned BLE devices whose raw scan bytes, rendered as hex text by BtCWUtil, contain
 * "474E54", and rejects all others. One eagerly built instance is shared through getInstance, and
 * the private constructor blocks other instances.
 */
package com.jalriria.headset.ble.headset.core;

import common.ble.sdk.part_bt.core.scan.BleDeviceFilter;
import common.ble.sdk.part_bt.device.BleDevice;
import common.ble.sdk.part_extra.utils.BtCWUtil;

public class HeadsetFilter extends BleDeviceFilter<BleDevice> {

    private static HeadsetFilter filter = new HeadsetFilter();

    private HeadsetFilter() {
    }

    public static HeadsetFilter getInstance() {
        return filter;
    }

    @Override
    public boolean filter(BleDevice bleDevice) {
        byte[] scanBytes = bleDevice.getScanBytes();
        if (BtCWUtil.byte2HexStr(scanBytes).contains("474E54")) {
            return true;
        }
        return false;
    }
}
