/*
 * Adapts the Nordic library's failure callback. It passes on the characteristic UUID and the bytes
 * given at construction together with the status code, and drops the device argument.
 */
package common.ble.sdk.part_bt.core.conn.nordic.callbacks;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

import no.nordicsemi.android.ble.callback.FailCallback;

/**
 * 请求失败时带上特征 UUID 和写入的数据
 */
public abstract class NpFailCallback implements FailCallback {
    private final UUID characteristicUUID;
    /**
     * The array reference is stored as given, so the callback sees the same array the caller
     * created the request with.
     */
    private final byte[] data;

    public NpFailCallback(UUID characteristicUUID, byte[] data) {
        this.characteristicUUID = characteristicUUID;
        this.data = data;
    }

    @Override
    public void onRequestFailed(BluetoothDevice device, int status) {
        onRequestFailed(characteristicUUID, data, status);
    }

    public abstract void onRequestFailed(UUID characteristicUUID, byte[] data, int responseStatus);
}
