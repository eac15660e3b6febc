/*
 * Abstract base for connection services. Subclasses implement connecting, state handling, writes
 * with or without response, reads and disconnecting, and all share the IntelMutualCallback passed
 * in at construction.
 */
package common.ble.sdk.part_sdk.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;
import common.ble.sdk.part_sdk.manager.core.IntelMutualCallback;

import java.util.UUID;

/**
 * @desc: 存放连接服务相关(蓝牙连接服务、wifi连接服务等等)
 */
public abstract class BaseConnService
{
    // 中介者
    protected IntelMutualCallback intelMutualCallback;

    public IntelMutualCallback getIntelMutualCallback()
    {
        return intelMutualCallback;
    }

    public BaseConnService(IntelMutualCallback intelMutualCallback)
    {
        this.intelMutualCallback = intelMutualCallback;
    }

    public abstract void connectDevice(BluetoothDevice bluetoothDevice);

    public void connectDevice(String mac)
    {
        // Resolves the MAC through the default adapter, then delegates to the subclass's
        // BluetoothDevice overload. getRemoteDevice throws IllegalArgumentException for a
        // malformed address, and getDefaultAdapter returns null on hardware without Bluetooth.
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        connectDevice(bluetoothDevice);
    }

    public abstract void onConnectState(CommonBleConnState commonBleConnState);

    public abstract void sendDataDefault(UUID serviceUUID, UUID charaUUID, byte[] sendBts);

    public abstract void sendDataWithoutResponse(UUID serviceUUID, UUID charaUUID, byte[] sendBts);

    public abstract void readData(UUID serviceUUID, UUID charaUUID);

    public abstract void disConnectDevice();

    public abstract boolean isBLEConnected();
}
