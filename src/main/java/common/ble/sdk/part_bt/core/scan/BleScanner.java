/*
 * Runs one Android BLE scan at a time through a single shared instance. startScan checks the
 * adapter, starts the system scanner and sets isScan. Each result becomes a BleDevice, passes the
 * filter if one is set, and then goes to the registered listener. stopScan clears isScan and stops
 * the system scan. Errors from the adapter check, a missing permission or the system scanner all
 * reach onFailure; the two negative codes here sit apart from the system's positive ScanCallback
 * codes.
 */
package common.ble.sdk.part_bt.core.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import common.ble.sdk.part_bt.device.BleDevice;
import common.ble.sdk.part_extra.log.CommonBleLog;

/**
 * BLE 扫描器（单例）。扫到的设备经过 BleDeviceFilter 后回调给 ScanListener。
 */
public class BleScanner {
    /**
     * 系统扫描失败以外的错误码：蓝牙不可用 / 没有权限
     */
    public static final int ERROR_BLUETOOTH_DISABLED = -1;
    public static final int ERROR_NO_PERMISSION = -2;

    private static BleScanner instance = new BleScanner();
    /**
     * Static, so one setting applies to every scan; logging is on until it is turned off.
     */
    private static boolean isShowScanLog = true;

    private ScanListener scanListener;
    private BleDeviceFilter<BleDevice> bleDeviceFilter;
    /**
     * Kept so that stopScan stops the same scanner instance that was started.
     */
    private BluetoothLeScanner leScanner;
    private boolean isScan = false;

    private BleScanner() {
    }

    public static BleScanner getInstance() {
        return instance;
    }

    public static void setIsShowScanLog(boolean isShowScanLog) {
        BleScanner.isShowScanLog = isShowScanLog;
    }

    public void registerScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setBleDeviceFilter(BleDeviceFilter<BleDevice> bleDeviceFilter) {
        this.bleDeviceFilter = bleDeviceFilter;
    }

    public boolean isScan() {
        return isScan;
    }

    public synchronized void startScan() {
        // A second start while a scan is running is ignored, without any callback.
        if (isScan) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getBluetoothLeScanner returns null while Bluetooth is off, so that case is reported as
        // disabled too.
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            log("startScan: 蓝牙不可用");
            notifyFailure(ERROR_BLUETOOTH_DISABLED);
            return;
        }
        try {
            leScanner = adapter.getBluetoothLeScanner();
            leScanner.startScan(scanCallback);
            // isScan is set only after startScan returns normally. A permission failure therefore
            // leaves it false, and a later call can try again.
            isScan = true;
            log("startScan");
        } catch (SecurityException e) {
            log("startScan: 没有扫描权限 " + e.getMessage());
            notifyFailure(ERROR_NO_PERMISSION);
        }
    }

    public synchronized void stopScan() {
        if (!isScan) {
            return;
        }
        // isScan is cleared before the stop call, so the scanner counts as stopped even if
        // stopping throws.
        isScan = false;
        try {
            if (leScanner != null) {
                leScanner.stopScan(scanCallback);
            }
        } catch (Exception e) {
            log("stopScan: " + e.getMessage());
        }
        log("stopScan");
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDeviceFound(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A system failure ends the scan, so the flag is reset and startScan can start a new
            // scan.
            isScan = false;
            log("onScanFailed: " + errorCode);
            notifyFailure(errorCode);
        }
    };

    private void onDeviceFound(ScanResult result) {
        String name = null;
        try {
            // getName can throw SecurityException without the connect permission; the name then
            // falls back to the one in the scan record.
            name = result.getDevice().getName();
        } catch (SecurityException ignored) {
        }
        if (result.getScanRecord() != null && name == null) {
            name = result.getScanRecord().getDeviceName();
        }
        BleDevice device = new BleDevice(name, result.getDevice().getAddress());
        // An empty array is used when there is no scan record, so listeners never receive null
        // scan bytes.
        device.setScanBytes(result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes());
        // Devices the filter rejects are neither logged nor reported.
        if (bleDeviceFilter != null && !bleDeviceFilter.filter(device)) {
            return;
        }
        log("onScan: " + device.getName() + " , " + device.getMac() + " , rssi = " + result.getRssi());
        if (scanListener != null) {
            scanListener.onScan(device);
        }
    }

    private void notifyFailure(int errorCode) {
        if (scanListener != null) {
            scanListener.onFailure(errorCode);
        }
    }

    private static void log(String msg) {
        if (isShowScanLog) {
            CommonBleLog.log(msg);
        }
    }
}
