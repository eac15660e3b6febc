/*
 * Adapts the Nordic library's data-received callback. Subclasses get the characteristic given at
 * construction together with the raw bytes, and the device argument is dropped. The offset passed
 * on is always 0.
 */
package common.ble.sdk.part_bt.core.conn.nordic.callbacks;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * 收到数据时带上对应的特征
 */
public abstract class NpDataReceivedCallback implements DataReceivedCallback {
    private final BluetoothGattCharacteristic characteristic;

    public NpDataReceivedCallback(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {
        // The whole received value is passed on, and offset 0 tells the subclass to read it from
        // the start.
        onDataReceived(characteristic, data.getValue(), 0);
    }

    public abstract void onDataReceived(BluetoothGattCharacteristic characteristic, byte[] data, int offset);
}
