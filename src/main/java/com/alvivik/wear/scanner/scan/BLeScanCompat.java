/*
 * Base for Bluetooth LE scanners that caps each scan at SCAN_PERIOD (20 000 ms = 20 s).
 * onStartScan fetches the default adapter, posts a delayed stop on a main-thread handler and calls
 * startScan. Subclasses call super in startScan and stopScan so the shared scanning flag stays
 * current.
 */
package com.alvivik.wear.scanner.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public abstract class BLeScanCompat {
    protected Context context;
    /**
     * Set by startScan and cleared by stopScan. It is volatile so that a change made on one thread
     * is seen on another.
     */
    private volatile boolean scanning;
    private Handler handler;
    private static final long SCAN_PERIOD = 20000;
    protected BluetoothAdapter mBluetoothAdapter;


    public BLeScanCompat(Context context) {
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public void startScan(BluetoothAdapter bluetoothAdapter) {
        scanning = true;
    }

    /**
     * 停止搜索
     */
    @SuppressLint("MissingPermission")
    public void stopScan(BluetoothAdapter bluetoothAdapter) {
        scanning = false;
    }

    public void onStartScan() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
            return;
        // A second call while a scan runs is ignored, so the running scan keeps its original stop
        // time.
        if (scanning) return;
        // Clears any earlier delayed stop, so at most one is pending once the new one is posted.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> stopScan(mBluetoothAdapter), SCAN_PERIOD);
        //开始扫描
        startScan(mBluetoothAdapter);

    }

    /**
     * Uses the adapter stored by the last onStartScan call, so that call has to come first.
     */
    public void onStopScan() {
        stopScan(mBluetoothAdapter);
    }

    protected void onDevicesDiscovered(BluetoothDevice device, int rssi, byte[] scanRecord, long timeNs) {}
    protected void onDevicesDiscovered(List<ScanResult> result) {}
}
