/*
 * Scans through BluetoothLeScanner in low-power mode, filtered to one fixed device address.
 * startScan registers the in-process ScanCallback and, from API 26, a second scan with the same
 * filter whose results go by PendingIntent to ScannerService. stopScan removes both registrations.
 * Results are only logged here, throttled to about once per 4.5 s, and never reach the base
 * onDevicesDiscovered hooks.
 */
package com.alvivik.wear.scanner.scan;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OreoBLeScanner extends BLeScanCompat {


    /**
     * Callback for the directly registered scan. Its two timestamps throttle single and batched
     * results independently.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        private long lastTimestamp;
        private long lastTimestampOn;

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            long nowMs = SystemClock.elapsedRealtime();
            // Logs at most once per 4500 ms. The timestamp starts at 0, so a result at uptime
            // 10000 ms is logged and sets it to 10000; the next log then needs an uptime past
            // 14500 ms. A result with no name is not logged but still resets the timer.
            if ((lastTimestampOn) < nowMs - 4500) {
                if (!TextUtils.isEmpty(result.getDevice().getName()))
                    Log.e("onScanResult: ",
                            "单一搜素回调:" + result.getDevice().getName() + "==" + result.getRssi() + "==" + result.toString());
                lastTimestampOn = nowMs;
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> result) {
            long nowMs = SystemClock.elapsedRealtime();

            // Uses the same 4500 ms window as single results, applied to the whole batch. When the
            // window is open, every named device in the list is logged.
            if ((lastTimestamp) < nowMs - 4500) {
                for (ScanResult scanResult : result) {
                    if (!TextUtils.isEmpty(scanResult.getDevice().getName()))
                        Log.e("onBatchScanResults: ", "多个:" + scanResult.getDevice().getName());
                }
                lastTimestamp = nowMs;
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e("onScanFailed: ", "搜索失败");
        }
    };

    public OreoBLeScanner(Context context) {
        super(context);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startScan(BluetoothAdapter bluetoothAdapter) {
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // Returns without calling super, so the scanning flag stays false and a later onStartScan
        // is not blocked.
        if (bluetoothLeScanner == null)
            return;
        super.startScan(bluetoothAdapter);
        ScanSettings.Builder builder = new ScanSettings.Builder();

        // Low-power mode trades detection latency for battery.
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter.Builder builder1 = new ScanFilter.Builder();
        builder1.setDeviceAddress("FC:9B:53:E6:C3:FD");
        ScanFilter filter = builder1.build();
        filters.add(filter);
        bluetoothLeScanner.startScan(filters, builder.build(), scanCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Request code 1 and this Intent must match the PendingIntent built in stopScan, or
            // that stop won't match this scan. It is mutable so that the scanner can add the
            // results, and from API 31 one of the two mutability flags is required.
            PendingIntent pendingIntent = PendingIntent.getForegroundService(context, 1, new Intent(context, ScannerService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            bluetoothLeScanner.startScan(filters, builder.build(), pendingIntent);
            Log.e("startScan: ", "开始搜索");
        }


    }

    @SuppressLint("MissingPermission")
    @Override
    public void stopScan(BluetoothAdapter bluetoothAdapter) {
        super.stopScan(bluetoothAdapter);
        // The base flag is cleared before the null check, so it resets even when no LE scanner is
        // available.
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null)
            return;
        // Stopping needs the same ScanCallback instance that started the scan.
        bluetoothLeScanner.stopScan(scanCallback);
        // also stop the scan that delivers results to ScannerService
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bluetoothLeScanner.stopScan(PendingIntent.getForegroundService(context, 1, new Intent(context, ScannerService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        }
    }


}
