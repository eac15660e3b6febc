package com.alvivik.wear.scanner;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Bundle;

import com.alvivik.wear.model.WearDevice;

import java.util.List;

/**
 * Lifecycle entry point; pass the host's saved state so the scanner can restore itself.
 */
public interface IWearScanner {
    /**
     * This method needs to be invoked in order to initialize the scanner
     *
     * @param savedInstanceState the previously saved state
     */
    void onCreate(final Bundle savedInstanceState);

    /**
     * This method needs to be invoked in order to save the internal states in the specified
     * {@link Bundle}.
     *
     * @param outState the {@link Bundle} into which the parameters must be saved.
     */
    void onSaveInstanceState(final Bundle outState);

    /**
     * @return The ScanSetting.Builder of the scanner
     */
    ScanSettings.Builder getScanSettingBuilder();

    /**
     * Lifecycle hook, to be called alongside the host's own onStart.
     */
    void onStart();

    /**
     * Lifecycle hook, to be called alongside the host's own onStop.
     */
    void onStop();

    /**
     * Lifecycle hook, to be called alongside the host's own onDestroy.
     */
    void onDestroy();

    /**
     * Clear the devices cache
     */
    void clearCache();

    /**
     * @return true if the scan has been started and has not been stopped yet. Otherwise returns false.
     */
    boolean isScanning();

    /**
     * The listener is told when scanning starts and when it stops.
     */
    void setScannerListener(final OnScanningListener listener);

    /**
     * @param listener the bulk devices listener
     */
    void setBulkDevicesListener(final OnScanWearlistener<List<WearDevice>> listener);

    /**
     * The listener receives each updated device on its own, not as a list.
     */
    void setDeviceListener(final OnScanWearlistener<WearDevice> listener);

    /**
     * Sets the scan filters for the BLE scan
     *
     * @param filters A list of {@link ScanFilter} used for BLE scanning
     */
    void setScanFilters(final List<ScanFilter> filters);

    /**
     * Sets the scan settings for the BLE scan
     *
     * @param settings The {@link ScanSettings} to be used for the BLE scan
     */
    void setScanSettings(final ScanSettings settings);

    /**
     * Start the Bluetooth Scan
     */
    boolean startLeScan();

    /**
     * Stops the Bluetooth scan started by startLeScan.
     */
    void stopLeScan();
}
