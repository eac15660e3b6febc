/*
 * Abstract hooks that a device-specific adapter provides: which service and characteristic pairs
 * carry data, whether a connected device is accepted, how read and notify payloads are parsed, and
 * optional trimming of raw buffers. GattConnService calls filterConnectedDevice while it loads the
 * configuration and disconnects the device when that call returns false.
 */
package common.ble.sdk.part_sdk.manager.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import common.ble.sdk.part_sdk.manager.extend.serviceChara.ServiceChara;

import java.util.HashMap;
import java.util.UUID;

/**
 * 适配器
 */
public abstract class CommonBleAdapter {


    //<editor-fold desc="配置默认会开启的特征">
    /**
     * 配置数据交互的UUID
     */
    public abstract ServiceChara cfgDataUUID(BluetoothDevice device, BluetoothGatt gatt);

    /**
     * 配置其他需要开启的特征UUID
     */
    public HashMap<String, ServiceChara> cfgOtherData(BluetoothDevice device, BluetoothGatt gatt) {
        // The default null means no extra characteristics are configured beyond cfgDataUUID.
        return null;
    }

    /**
     * The default accepts every device. Returning false makes GattConnService call notSupport and
     * then disconnect.
     */
    public boolean filterConnectedDevice(BluetoothDevice device, BluetoothGatt gatt) {
        return true;
    }
    //</editor-fold>


    //<editor-fold desc="解析数据">

    /**
     * @param service   这个数据是从那个serviceID返回的
     * @param character 哪个特征返回的
     * @param data      数据
     * @return 返回的数据
     */
    public abstract Object parserReadData(String mac, UUID service, UUID character, byte[] data);

    /**
     * 点动数据的解析
     */
    public abstract Object parserNotifyData(String mac, UUID service, UUID character, byte[] data);
    //</editor-fold>


    //<editor-fold desc="精简数据">
    public byte[] readBufferData(String mac, UUID service, UUID character, byte[] data) {
        // The default is the identity: it returns the same array it received, unchanged.
        return data;
    }


    /**
     * 回调上来的原始数据
     */
    public byte[] receiveBufferData(String mac, UUID service, UUID character, byte[] data) {
        // Also the identity by default, so raw callback bytes pass through untouched unless a
        // subclass overrides this.
        return data;
    }
    //</editor-fold>
}
