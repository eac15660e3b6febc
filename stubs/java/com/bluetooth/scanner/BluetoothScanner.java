// Stand-in for the vendor scanner library's com.bluetooth.scanner.BluetoothScanner (not served): a
// BLE scanner with a device cache, listeners and host lifecycle hooks.
package com.bluetooth.scanner;

import android.bluetooth.le.ScanSettings;
import android.os.Bundle;

public interface BluetoothScanner {

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    ScanSettings.Builder getScanSettingBuilder();

    void onStart();

    void onStop();

    void onDestroy();

    boolean isScanning();

    boolean startLeScan();

    void stopLeScan();

    void clearCache();

    void setDeviceListener(BLeScannerCompat.DeviceListener listener);

    void setBulkDevicesListener(BLeScannerCompat.BulkDevicesListener listener);

    void setScannerListener(BLeScannerCompat.ScannerListener listener);
}
