/*
 * Abstract recorder of read, write and receive traffic, keyed by service and characteristic pair.
 * GattConnService calls recordWriteTrace before each write and calls resetSomeFlag, which does
 * nothing by default, on every connection state change.
 */
package common.ble.sdk.part_sdk.manager.core;

import common.ble.sdk.part_sdk.uuid.BtServiceCharacteristicUUID;

/**
 * 数据自动回溯器
 */
public abstract class CommonBleTimeOuter {

    public abstract void recordReadTrace(BtServiceCharacteristicUUID serviceCharaUUID, byte[] oriData);

    public abstract void recordWriteTrace(BtServiceCharacteristicUUID serviceCharaUUID, byte[] oriData);

    public abstract void recordReceiveTrace(BtServiceCharacteristicUUID serviceCharaUUID, byte[] oriData);


    public void resetSomeFlag() {

    }
}
