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

    @SuppressLint("MissingPermission")
    public Device(BluetoothDevice device, String name, int rssi, byte[] scanRecord) {
        this.device = device;
        this.name = name != null ? name : device.getName();
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    void update(int rssi, byte[] scanRecord) {
        this.rssi = rssi;
        this.scanRecord = scanRecord;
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
}
