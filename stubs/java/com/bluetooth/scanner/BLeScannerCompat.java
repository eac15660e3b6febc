// Stand-in for the vendor scanner library's com.bluetooth.scanner.BLeScannerCompat (not served): a
// BLE scan over android.bluetooth.le.BluetoothLeScanner that keeps the devices seen (by address)
// and reports each update and the whole list; a scan stops by itself after SCAN_PERIOD.
package com.bluetooth.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("MissingPermission")
public class BLeScannerCompat implements BluetoothScanner {
    private static final long SCAN_PERIOD = 20000;

    public interface DeviceListener {
        void onDeviceUpdated(Device device);
    }

    public interface BulkDevicesListener {
        void onDevicesUpdated(List<Device> devices, boolean bulkScan);
    }

    public interface ScannerListener {
        void onScanningStarted();

        void onScanningStopped();
    }

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final ScanSettings.Builder settingsBuilder = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
    private volatile boolean scanning;
    private DeviceListener deviceListener;
    private BulkDevicesListener bulkDevicesListener;
    private ScannerListener scannerListener;
    private BluetoothLeScanner leScanner;

    private final Runnable stopTask = this::stopLeScan;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Device device = put(result);
            if (deviceListener != null) {
                deviceListener.onDeviceUpdated(device);
            }
            postBulk(false);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                Device device = put(result);
                if (deviceListener != null) {
                    deviceListener.onDeviceUpdated(device);
                }
            }
            postBulk(true);
        }

        @Override
        public void onScanFailed(int errorCode) {
            stopLeScan();
        }
    };

    public BLeScannerCompat(Context context) {
        this.context = context;
    }

    private Device put(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] bytes = record != null ? record.getBytes() : null;
        String name = record != null ? record.getDeviceName() : null;
        synchronized (devices) {
            String address = result.getDevice().getAddress();
            Device device = devices.get(address);
            if (device == null) {
                device = new Device(result.getDevice(), name, result.getRssi(), bytes);
                devices.put(address, device);
            } else {
                device.update(result.getRssi(), bytes);
            }
            return device;
        }
    }

    private void postBulk(boolean bulkScan) {
        if (bulkDevicesListener == null) {
            return;
        }
        List<Device> list;
        synchronized (devices) {
            list = new ArrayList<>(devices.values());
        }
        bulkDevicesListener.onDevicesUpdated(list, bulkScan);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public ScanSettings.Builder getScanSettingBuilder() {
        return settingsBuilder;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        stopLeScan();
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    /** False when Bluetooth is off or absent, or a scan already runs. */
    @Override
    public boolean startLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (scanning || adapter == null || !adapter.isEnabled()) {
            return false;
        }
        leScanner = adapter.getBluetoothLeScanner();
        if (leScanner == null) {
            return false;
        }
        scanning = true;
        leScanner.startScan(null, settingsBuilder.build(), callback);
        handler.postDelayed(stopTask, SCAN_PERIOD);
        if (scannerListener != null) {
            scannerListener.onScanningStarted();
        }
        return true;
    }

    @Override
    public void stopLeScan() {
        handler.removeCallbacks(stopTask);
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (leScanner != null && adapter != null && adapter.isEnabled()) {
            leScanner.stopScan(callback);
        }
        if (scannerListener != null) {
            scannerListener.onScanningStopped();
        }
    }

    @Override
    public void clearCache() {
        synchronized (devices) {
            devices.clear();
        }
    }

    @Override
    public void setDeviceListener(DeviceListener listener) {
        this.deviceListener = listener;
    }

    @Override
    public void setBulkDevicesListener(BulkDevicesListener listener) {
        this.bulkDevicesListener = listener;
    }

    @Override
    public void setScannerListener(ScannerListener listener) {
        this.scannerListener = listener;
    }
}
