/*
 * Adapts a BluetoothScanner from BLeScannerCompatProvider to IWearScanner. Lifecycle, scan and
 * cache calls go straight through to the scanner, while three internal listeners, registered once
 * in the constructor, receive its callbacks. The device and bulk listeners turn each raw Device
 * into a WearDevice via ScanDeviceUtil.formatDevice and drop the devices it rejects. They add
 * name, address, RSSI and the raw record, then forward the results to whichever caller listeners
 * are set at that moment.
 */
package com.alvivik.wear.scanner;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Bundle;

import com.bluetooth.scanner.BLeScannerCompat;
import com.bluetooth.scanner.BLeScannerCompatProvider;
import com.bluetooth.scanner.BluetoothScanner;
import com.bluetooth.scanner.Device;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class WearDeviceScanner implements IWearScanner {
    /**
     * Used by the bulk listener to put the strongest signal first.
     */
    private RssiComparator<Device> comparator;
    private BluetoothScanner scanner;
    private OnScanWearlistener<List<WearDevice>> bulkWearListener;
    private OnScanWearlistener<WearDevice> devListener;
    private OnScanningListener scanerWearListener;
    /**
     * Single-device callback: a rejected device produces no call, and when devListener is null the
     * result is dropped.
     */
    private final BLeScannerCompat.DeviceListener deviceListener = new BLeScannerCompat.DeviceListener() {
        @Override
        public void onDeviceUpdated(Device device) {
            WearDevice wearDevice = ScanDeviceUtil.formatDevice(device.getScanRecord());
            if (wearDevice != null) {
                wearDevice.setName(device.getName());
                wearDevice.setAddress(device.getAddress());
                wearDevice.setRssi(device.getRssi());
                wearDevice.setAdver(device.getScanRecord());
                if (devListener != null) {
                    devListener.onDeviceUpdated(wearDevice);
                }
            }
        }
    };
    private final BLeScannerCompat.BulkDevicesListener bulkListener = new BLeScannerCompat.BulkDevicesListener() {
        // This list is reused and cleared at the start of each callback, so the bulk listener
        // always gets the same list object, holding fresh contents.
        private List<WearDevice> wearDevices = new ArrayList<>();
        // Time of the last sort; it starts at 0, so the first callback always sorts.
        private AtomicLong last = new AtomicLong();

        @Override
        public void onDevicesUpdated(List<Device> devices, boolean bulkScan) {
            wearDevices.clear();
            long now = System.currentTimeMillis();
            long subtract = now - last.get();
            // re-sort by signal strength at most every 10 seconds
            if (subtract >= 10000) {
                // Sorts the scanner's own list in place. For example, after a sort at time T, a
                // callback at T+3 s keeps the incoming order, while one at T+12 s sorts and moves
                // last to T+12 s.
                Collections.sort(devices, comparator);
                last.set(now);
            }
            // The output keeps the order of devices, so it is RSSI-ordered only right after a
            // sort.
            for (Device device : devices) {
                WearDevice wearDevice = ScanDeviceUtil.formatDevice(device.getScanRecord());
                if (wearDevice != null) {
                    wearDevice.setName(device.getName());
                    wearDevice.setAddress(device.getAddress());
                    wearDevice.setRssi(device.getRssi());
                    wearDevice.setAdver(device.getScanRecord());
                    wearDevices.add(wearDevice);
                }
            }
            // Called even when no device was accepted, in which case it passes an empty list.
            if (bulkWearListener != null) {
                bulkWearListener.onDeviceUpdated(wearDevices);
            }
        }
    };
    /**
     * Forwards start and stop events unchanged when a caller listener is set.
     */
    private final BLeScannerCompat.ScannerListener scanningListener = new BLeScannerCompat.ScannerListener() {
        @Override
        public void onScanningStarted() {
            if (scanerWearListener != null) {
                scanerWearListener.onScanningStarted();
            }
        }

        @Override
        public void onScanningStopped() {
            if (scanerWearListener != null) {
                scanerWearListener.onScanningStopped();
            }
        }
    };

    /**
     * The internal listeners are registered up front, so caller listeners may be set or replaced
     * at any time, before or during a scan.
     */
    public WearDeviceScanner(Context context) {
        scanner = BLeScannerCompatProvider.getBluetoothScanner(context);
        comparator = new RssiComparator<>();
        scanner.setDeviceListener(deviceListener);
        scanner.setBulkDevicesListener(bulkListener);
        scanner.setScannerListener(scanningListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        scanner.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        scanner.onSaveInstanceState(outState);
    }

    @Override
    public ScanSettings.Builder getScanSettingBuilder() {
        return scanner.getScanSettingBuilder();
    }

    @Override
    public void onStart() {
        scanner.onStart();
    }

    @Override
    public void onStop() {
        scanner.onStop();
    }

    @Override
    public void onDestroy() {
        scanner.onDestroy();
    }

    @Override
    public boolean isScanning() {
        return scanner.isScanning();
    }

    @Override
    public void setBulkDevicesListener(OnScanWearlistener<List<WearDevice>> listener) {
        this.bulkWearListener = listener;
    }

    @Override
    public void setDeviceListener(OnScanWearlistener<WearDevice> listener) {
        this.devListener = listener;
    }

    @Override
    public void setScannerListener(OnScanningListener listener) {
        this.scanerWearListener = listener;
    }

    @Override
    public void setScanFilters(List<ScanFilter> filters) {

    }

    @Override
    public void setScanSettings(ScanSettings settings) {

    }

    /**
     * Returns false without touching the scanner if a scan is already running; otherwise it
     * returns the scanner's own result.
     */
    @Override
    public boolean startLeScan() {
        if (isScanning()) {
            return false;
        }
        return scanner.startLeScan();
    }

    @Override
    public void stopLeScan() {
        scanner.stopLeScan();
    }

    @Override
    public void clearCache() {
        scanner.clearCache();
    }
}
