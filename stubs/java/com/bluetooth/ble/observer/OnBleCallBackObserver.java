// Stand-in for the vendor BLE library's com.bluetooth.ble.observer.OnBleCallBackObserver (not
// served): GATT operation results; subclasses override the ones they need.
package com.bluetooth.ble.observer;

import com.bluetooth.ble.IBLEConnection;

import java.util.UUID;

public abstract class OnBleCallBackObserver {

    public void onServicesDiscovered(IBLEConnection connection, int status) {
    }

    public void onDescriptorWrite(IBLEConnection connection, UUID characteristic, byte[] value, int status) {
    }

    public void onCharacteristicRead(IBLEConnection connection, UUID characteristic, byte[] value, int status) {
    }
}
