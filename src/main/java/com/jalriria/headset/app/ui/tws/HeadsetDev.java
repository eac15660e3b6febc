/*
 * A BLE device entry that also records whether a connection request was already sent.
 */
package com.jalriria.headset.app.ui.tws;

import common.ble.sdk.part_bt.device.BleDevice;

public class HeadsetDev extends BleDevice{
    /**
     * 是否已经发出了连接请求
     */
    public boolean isConnectReq=false;

    public HeadsetDev(String name, String mac) {
        super(name, mac);
    }
}
