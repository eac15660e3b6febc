/*
 * Scans through the legacy BluetoothAdapter.startLeScan API with this object as the callback. Each
 * reported device is forwarded to the base single-device hook with a timestamp.
 */
package com.alvivik.wear.scanner.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;

public class JBBLeScanner extends BLeScanCompat implements BluetoothAdapter.LeScanCallback {

    public JBBLeScanner(Context context) {
        super(context);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startScan(BluetoothAdapter bluetoothAdapter) {
        // Sets the base scanning flag before the adapter starts delivering to onLeScan.
        super.startScan(bluetoothAdapter);
        bluetoothAdapter.startLeScan(this);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void stopScan(BluetoothAdapter bluetoothAdapter) {
        super.stopScan(bluetoothAdapter);
        // the same callback instance that started the scan has to be passed to stop it
        bluetoothAdapter.stopLeScan(this);

    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Nanoseconds since boot, counting sleep, taken when the callback runs rather than when
        // the advertisement was received.
        long timeNs = SystemClock.elapsedRealtimeNanos();
        onDevicesDiscovered(device, rssi, scanRecord, timeNs);
    }
}
