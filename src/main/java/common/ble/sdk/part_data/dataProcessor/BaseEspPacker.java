package common.ble.sdk.part_data.dataProcessor;

import common.ble.sdk.part_data.data.EspData;

/**
 * Packs a data object into bytes for a given command type.
 */
public interface BaseEspPacker<T extends EspData> {
    /**
     * 封装数据
     */
    byte[] packData(int commandType, T wristbandData);
}
