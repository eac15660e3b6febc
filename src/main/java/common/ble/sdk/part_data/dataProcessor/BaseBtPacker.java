package common.ble.sdk.part_data.dataProcessor;

import common.ble.sdk.part_data.data.EspData;

/**
 * Turns a data object into the bytes to write over Bluetooth.
 */
public interface BaseBtPacker<T extends EspData> {
    byte[] packWriteData(T wristbandData);
}
