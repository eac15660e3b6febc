// Stand-in for the vendor BLE library's com.bluetooth.ble.IBLEConnection (not served): the view of
// the connection given to GATT callbacks.
package com.bluetooth.ble;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface IBLEConnection {

    BluetoothDevice getDevice();

    /**
     * Enables or disables notifications of the characteristic and writes its client configuration
     * descriptor; false when the characteristic is not there.
     */
    boolean setCharacteristicNotification(UUID characteristic, boolean enable);
}
