/*
 * Abstract handler for one device type's incoming data. onHandReceiveData turns raw bytes from a
 * service and characteristic into a typed EspData result. onReceiveData is a hook for handling
 * that runs after SDK parsing, and by default it returns false.
 */
package common.ble.sdk.part_sdk.manager.core;

import common.ble.sdk.part_data.data.EspData;

import java.util.UUID;

/**
 * 数据处理器服务
 */
public abstract class BaseDataHandService<T extends EspData> {

    /**
     * 尝试自行解析数据
     */
    public abstract T onHandReceiveData(UUID service, UUID character, byte[] data);

    /**
     * 使用sdk解析数据完成后，需要自己再次处理数据的回调
     */
    public boolean onReceiveData(UUID service, UUID character, byte[] data) {
        return false;
    }

}
