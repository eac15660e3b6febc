package app.bluetooth;

import android.bluetooth.BluetoothGatt;

public final class BleManager2 {

    public static BleManager2 instance;

    /**
     * This is non-null only while a GATT handle is open, and the disconnect callback closes it and
     * sets it to null.
     */
    public BluetoothGatt gatt;

    public boolean connected = false;

    public BleManager2() {
        new BleGattCallback(this);
    }

    public static void reset() {
        throw null;
    }

    public static BleManager2 getInstance(){
        if (instance == null){
            instance = new BleManager2();
        }
        return instance;
    }
}
