/*
 * Abstract base with empty hooks for Bluetooth being turned on and for per-device connection
 * state.
 */
package com.jalriria.headset.ble.fix;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;

/**
 * 蓝牙管理器基类
 *
 */

abstract class CustomBleManager {
    protected void onBleOpen(){

    }

    protected void onState(String mac, CommonBleConnState state){

    }

}
