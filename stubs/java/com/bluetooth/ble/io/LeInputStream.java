// Stand-in for the vendor BLE library's com.bluetooth.ble.io.LeInputStream (not served): receives
// every notification of the connection.
package com.bluetooth.ble.io;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface LeInputStream {

    void onReceiveData(BluetoothDevice device, UUID uuid, byte[] data);

    void close();
}
