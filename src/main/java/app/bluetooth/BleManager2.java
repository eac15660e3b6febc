/*
 * Holds the one shared GATT handle and connection flag that BleGattCallback sets and that
 * ConnectionCheckTask checks before each write.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGatt;

public final class BleManager2 {

    public static BleManager2 instance;

    public BluetoothGatt gatt;

    public boolean connected = false;

    public BleManager2() {
        new BleGattCallback(this);
    }

    /**
     * 断开并关闭 gatt，清除连接状态
     */
    public static void reset() {
        BleManager2 manager = getInstance();
        // The flag is cleared before the gatt is closed, so tasks that check connected stop
        // touching the gatt.
        manager.connected = false;
        if (manager.gatt != null) {
            manager.gatt.disconnect();
            manager.gatt.close();
            manager.gatt = null;
        }
    }

    public static BleManager2 getInstance(){
        if (instance == null){
            instance = new BleManager2();
        }
        return instance;
    }
}
