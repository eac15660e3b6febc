/*
 * Adapts the Nordic library's data-sent callback. It reports the characteristic fixed at
 * construction together with the bytes that were sent, and drops the device argument.
 */
package common.ble.sdk.part_bt.core.conn.nordic.callbacks;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * 数据发出后带上对应的特征
 */
public abstract class NpDataSentCallback implements DataSentCallback {
    private final BluetoothGattCharacteristic characteristic;

    public NpDataSentCallback(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    @Override
    public void onDataSent(BluetoothDevice device, Data data) {
        // Because the device parameter is dropped, each instance is tied to the single
        // characteristic it was built with.
        onDataSent(characteristic, data.getValue());
    }

    public abstract void onDataSent(BluetoothGattCharacteristic characteristic, byte[] data);
}
