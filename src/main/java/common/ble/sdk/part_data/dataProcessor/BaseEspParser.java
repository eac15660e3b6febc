package common.ble.sdk.part_data.dataProcessor;

import common.ble.sdk.part_data.data.EspData;

/**
 * Parses raw bytes into a data object for a given command type.
 */
public interface BaseEspParser<T extends EspData> {
    /**
     * 数据解析
     */
    T parserData(int commandType, byte[] data);
}
