// Stand-in for the vendor BLE library's com.bluetooth.ble.observer.OnBleConnectionObserver (not
// served): GATT link state changes.
package com.bluetooth.ble.observer;

import android.bluetooth.BluetoothDevice;

public interface OnBleConnectionObserver {

    void onDeviceConnecting(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceConnectFailed(BluetoothDevice device, int status, int state);

    void onDeviceDisconnected(BluetoothDevice device, int status, int state);
}
