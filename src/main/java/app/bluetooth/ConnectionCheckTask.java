/*
 * Performs one write using the gatt and connected flag that BleGattCallback keeps on BleManager2;
 * while disconnected it does nothing, and the result arrives later in onCharacteristicWrite.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

import app.zalrolor.BleUuids;
import app.zalrolor.HsLogger;

/**
 * Writes one packet to the given characteristic of the 18e0 service, only while the manager is
 * connected.
 */
public final class ConnectionCheckTask implements Runnable {

    public final BleManager2 manager;
    public final UUID uuid;
    public final byte[] data;

    public ConnectionCheckTask(BleManager2 manager, UUID uuid, byte[] data) {
        this.manager = manager;
        this.uuid = uuid;
        this.data = data;
    }

    @Override
    public void run() {
        if (manager.connected) {
            // Reads BleUuids.instance without creating it, so it relies on BleGattCallback having
            // set it during discovery.
            BluetoothGattService service = manager.gatt.getService(BleUuids.instance.serviceUuid);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(uuid);
            // A missing service and a missing characteristic end the same way, with one log line
            // and no write.
            if (characteristic == null) {
                HsLogger.log("BT_handle", "btsend--no characteristic--" + uuid);
                return;
            }
            characteristic.setValue(data);
            manager.gatt.writeCharacteristic(characteristic);
        }
    }
}
