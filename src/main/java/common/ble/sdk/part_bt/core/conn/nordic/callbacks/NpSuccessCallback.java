/*
 * Adapts the Nordic library's completion callback. It reports the characteristic and bytes
 * supplied at construction, because the library's own callback only gives the device.
 */
package common.ble.sdk.part_bt.core.conn.nordic.callbacks;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import no.nordicsemi.android.ble.callback.SuccessCallback;

/**
 * 请求完成时带上特征和写入的数据
 */
public abstract class NpSuccessCallback implements SuccessCallback {
    private final BluetoothGattCharacteristic characteristic;
    private final byte[] data;

    public NpSuccessCallback(BluetoothGattCharacteristic characteristic, byte[] data) {
        this.characteristic = characteristic;
        this.data = data;
    }

    @Override
    public void onRequestCompleted(BluetoothDevice device) {
        // The device argument is not passed on; the stored characteristic and data identify the
        // request instead.
        onRequestCompleted(characteristic, data);
    }

    public abstract void onRequestCompleted(BluetoothGattCharacteristic characteristic, byte[] data);
}
