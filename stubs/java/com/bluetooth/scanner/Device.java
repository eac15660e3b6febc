// Stand-in for the vendor scanner library's com.bluetooth.scanner.Device (not served): one
// advertising device as last seen.
package com.bluetooth.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

public class Device {
    private final BluetoothDevice device;
    private final String name;
    private int rssi;
    private byte[] scanRecord;
    private long timestampNanos;

    @SuppressLint("MissingPermission")
    public Device(BluetoothDevice device, String name, int rssi, byte[] scanRecord, long timestampNanos) {
        this.device = device;
        this.name = name != null ? name : device.getName();
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestampNanos = timestampNanos;
    }

    void update(int rssi, byte[] scanRecord, long timestampNanos) {
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestampNanos = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }
}
