package common.ble.sdk.part_data.dataProcessor;

import common.ble.sdk.part_data.data.EspData;

/**
 * Builds a data object from bytes read over Bluetooth.
 */
public interface BaseBtParser<T extends EspData> {
    T parserReadData(byte[] bytes);
}
