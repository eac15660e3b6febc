/*
 * Runs a Bluetooth LE scan that reports every nearby advertiser and only logs device names.
 * startScanLen toggles: if no scan is running it starts a balanced-mode scan and posts a stop on
 * the main thread 15 s later, otherwise it stops at once. stopScan ends the scan through the
 * scanner saved by the last start.
 */
package com.velrobex.watch.smart.server;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MyScannner {
    private static final long SCAN_PERIOD = 15000;
    private boolean scanning;
    /**
     * Bound to the main looper, so the timed stop runs on the main thread whatever thread started
     * the scan.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private BluetoothLeScanner scanner;

    private BluetoothAdapter adapter;

    public MyScannner()
    {
        adapter  = BluetoothAdapter.getDefaultAdapter();
    }


    // ScanCallback 是一个抽象方法类
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // getName() can return null, which is then logged as the text null.
            Log.e("单个触发: "  , "设备======" + result.getDevice().getName());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult item : results) {
                Log.e("多个触发: "  , "设备======" + item.getDevice().getName());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e("onScanFailed: ", "搜索失败：" + errorCode);
        }
    };


    private List<ScanFilter> buildScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<>();
        // A filter built with no criteria matches any advertisement, so nothing is filtered out.
        scanFilters.add(new ScanFilter.Builder().build());
        return scanFilters;
    }

    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        // 设置平衡扫描模式
        builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        return builder.build();
    }

    // 调用 开始扫描
    public void startScanLen() {
        @SuppressLint("MissingPermission")
        BluetoothLeScanner currentScanner = adapter.getBluetoothLeScanner();
        scanner = currentScanner;
        if (currentScanner== null) return;
        @SuppressLint("MissingPermission")
        BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
        if (!scanning) { // Stops scanning after a pre-defined scan period.
            // Any earlier pending stop is removed first, so only the stop posted by this start
            // fires, 15 s after it.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {
                    scanning = false;
                    bluetoothLeScanner.stopScan(scanCallback);
                }
            }, SCAN_PERIOD);
            scanning = true;
            Log.e("startScanLen: " , "开始扫描");
            bluetoothLeScanner.startScan(buildScanFilters(), buildScanSettings(), scanCallback);
        } else {
            // A call while scanning stops the scan instead; the stop posted earlier is still
            // pending and runs again when its delay ends.
            scanning = false;
            bluetoothLeScanner.stopScan(scanCallback);
        }
    }

    // 停止扫描
    public void stopScan(){
        // Does nothing to the radio if startScanLen never reached a scanner.
        BluetoothLeScanner bluetoothLeScanner = scanner;
        scanning = false;
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
    }
}
