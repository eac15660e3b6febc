/*
 * Internal callback that GattConnService uses to report link events upward: connection state
 * changes, notified and read data tagged with their service and characteristic pair, rejection of
 * the device, post-connect setup and MTU changes.
 */
package common.ble.sdk.part_sdk.manager.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;
import common.ble.sdk.part_sdk.uuid.BtServiceCharacteristicUUID;

/**
 * 内部回调.
 * insideCallback
 */
public interface IntelMutualCallback {

    void onConnectedStateChange(CommonBleConnState connectState);


    void onDataReceive(BtServiceCharacteristicUUID serviceAndCharacteristicUUID, byte[] data);


    void onDataRead(BtServiceCharacteristicUUID serviceAndCharacteristicUUID, byte[] data);


    void onTimeOut(byte[] oriData);


    void notSupport();


    void onActionAfterConnected(final BluetoothDevice device, final BluetoothGatt gatt);


    /**
     * 主要用来设置一些信息
     *
     * @param mtu
     */
    void onMtuChange(int mtu);
}
