/*
 * Lists nearby BLE headsets and lets the user pick one to connect through a bound background
 * service. On init the activity sets a headset filter on the scanner and registers itself as its
 * listener. It then triggers a refresh that runs permission, location-service and Bluetooth checks
 * before scanning, and binds and starts HeadsetTWSService. Scan results are de-duplicated by MAC
 * on the UI thread and added to the search view. A tap stops the scan, saves the device's MAC and
 * name and asks the service to connect; the state callback registered on binding then finishes
 * with RESULT_OK on success or resets the row on failure.
 */
package com.jalriria.headset.app.ui.device;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetSearchBinding;
import com.jalriria.headset.app.ui.tws.HeadsetDev;
import com.jalriria.headset.app.views.HeadsetSearchView;
import com.jalriria.headset.ble.headset.core.HeadsetFilter;
import com.jalriria.headset.ble.utils.BluetoohUtil;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.service.HeadsetTWSService;
import com.jalriria.headset.service.TWSGattManager;
import com.jalriria.headset.sp.SpManager;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionUtil;
import com.velrobex.watch.widgets.toast.FToast;

import common.ble.sdk.part_bt.core.scan.BleScanner;
import common.ble.sdk.part_bt.core.scan.ScanListener;
import common.ble.sdk.part_bt.device.BleDevice;
import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import java.util.HashSet;
import java.util.List;

import npLog.nopointer.core.NpLog;

/**
 * Acts as the scanner's ScanListener directly: init registers it and onDestroy replaces it with
 * null.
 */
public class HeadsetSearchActivity extends BaseBindTitleActivity<ActivityHeadsetSearchBinding> implements ScanListener {
    /**
     * Request code passed to BluetoohUtil.enableBluetooth and matched in onActivityResult; if the
     * user cancels that request, the activity finishes.
     */
    private static final int         REQUEST_ENABLE_BT = 9812;
    private              BluetoothAdapter bluetoothAdapter;

    /**
     * Singleton scanner; init sets its filter and listener, and onDestroy stops it and clears the
     * listener.
     */
    private BleScanner          bleScanner   = BleScanner.getInstance();
    /**
     * MACs already listed in the current scan, so repeated advertisements from one device add only
     * one row; onStartLeScan clears it before each new scan.
     */
    private HashSet<String>     scanListMacs = new HashSet<>();
    /**
     * Device the user tapped; onState compares incoming MACs against it and ignores events for any
     * other device.
     */
    private HeadsetDev          headsetDev;
    /**
     * Set in onServiceConnected and nulled in onServiceDisconnected, so every call through it is
     * null-checked: a tap can happen before binding completes.
     */
    HeadsetTWSService twsService;

    // 记录当前是点击了连接的按钮
    private boolean isClickConn = false;

    @Override
    protected ActivityHeadsetSearchBinding loadBinding() {return ActivityHeadsetSearchBinding.inflate(getLayoutInflater());}

    @Override
    protected void init(Bundle savedInstanceState) {
        binding.includeTitle.barview.setTitleText("KUMI TWS");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        binding.headsetSearchView.stateSearch();
        // The filter is set before listener.onRefresh below starts the first scan, so only devices
        // accepted by HeadsetFilter reach onScan.
        bleScanner.setBleDeviceFilter(HeadsetFilter.getInstance());
        bleScanner.registerScanListener(this);
        isClickConn = false;
        binding.headsetSearchView.setOnItemClickListener(new HeadsetSearchView.OnItemClickListener() {
            @Override
            public void onItemClick(HeadsetDev dev, int position) {
                // The scan stops on every tap, even when a connection request is already pending
                // and the tap is otherwise ignored.
                bleScanner.stopScan();
                // Ignores repeated taps: only a tap made while no request is pending starts a
                // connection, and onState clears the flag once the service reports CONNECTING.
                if (!isClickConn) {
                    isClickConn = true;
                    headsetDev = dev;
                    // Marks the row as requested for the view; onState clears it on a failed
                    // state.
                    dev.isConnectReq = true;
                    if (twsService != null) {
                        twsService.releaseFlag();
                    }
                    // MAC and name are saved before the connect call, so they are stored even when
                    // the service is not bound yet and no connect is issued.
                    SpManager.Headset.setTWSMac(headsetDev.getMac());
                    SpManager.Headset.setTWSName(headsetDev.getName());
                    // 调用服务进行连接
                    if (twsService != null) {
                        twsService.connectDevice(headsetDev.getMac());
                    }
                    binding.headsetSearchView.notifyDataSetChanged();
                }
            }
        });
        binding.headsetSearchView.setOnRefreshListener(listener);
        // The first scan goes through the same listener as a pull-to-refresh, so it passes the
        // same permission and Bluetooth checks.
        listener.onRefresh();
        // Binding completes asynchronously; the connection-state callback is registered only in
        // onServiceConnected.
        connStartService();
    }

    private SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull during a running scan only stops the spinner, so the current list is not
            // cleared and restarted.
            if (bleScanner.isScan()) {
                binding.headsetSearchView.setRefreshing(false);
                return;
            }
            onStartLeScan();
        }
    };

    @Override
    public void onFailure(int i) {

    }

    @Override
    public void onScan(BleDevice bleDevice) {
        // Both the membership check and the view update run inside runOnUiThread, so the set and
        // the list change together.
        runOnUiThread(() -> {
            if (!scanListMacs.contains(bleDevice.getMac())) {
                scanListMacs.add(bleDevice.getMac());
                HeadsetDev dev = new HeadsetDev(bleDevice.getName(), bleDevice.getMac());
                binding.headsetSearchView.searchDevice(dev);
            }
        });
    }

    private OnPermission permission = new OnPermission() {

        @Override
        public void hasPermission(List<String> granted, boolean isAll) {
            if (isAll) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                onStartLeScan();
            }
        }

        @Override
        public void noPermission(List<String> denied, boolean never) {
        }
    };


    /**
     * Three checks run in order: runtime permissions, location service, then Bluetooth enabled.
     * Each failed check shows a bottom dialog, stops the spinner and returns without scanning.
     * Cancel finishes the activity. Confirm starts a system request, and for permissions and
     * Bluetooth its result comes back into this method through hasPermission or onActivityResult.
     */
    private void onStartLeScan() {
        String[] group = PermissionContract.Group.LOCATION;
        // From Android 12 (S) on, the Bluetooth permission group is requested instead of the
        // location group.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            group = PermissionContract.Group.BLUETOOTH;
        }
        if (!hasPermission(group)) {
            // The lambda needs a final copy because group may be reassigned above.
            final String[] finalGroup = group;
            showPermissionDialog(getString(R.string.hs_location_title), getString(R.string.hs_location_text))
                    .setOnConfirmListener((tag, which) -> {
                        tag.dismiss();
                        requestPermission(finalGroup, permission);
                    }).setOnCancelListener((tag, which) -> {
                tag.dismiss();
                finish();
            }).setOnBackOutside(false).showBottom();
            binding.headsetSearchView.setRefreshing(false);
            return;
        }
        if (!PermissionUtil.isLocationEnabled(this)) {
            showPermissionDialog(getString(R.string.hs_location_service_title), getString(R.string.hs_location_service_text))
                    .setOnConfirmListener((tag, which) -> {
                        tag.dismiss();
                        PermissionUtil.gotoLcationStting(this);
                    }).setOnCancelListener((tag, which) -> {
                tag.dismiss();
                finish();
            }).setOnBackOutside(false).showBottom();
            binding.headsetSearchView.setRefreshing(false);
            return;
        }
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            showPermissionDialog(getString(R.string.hs_bluetooth_uneable_title), getString(R.string.hs_bluetooth_uneable_text))
                    .setOnConfirmListener((tag, which) -> {
                        tag.dismiss();
                        BluetoohUtil.enableBluetooth(this, bluetoothAdapter, REQUEST_ENABLE_BT);
                    }).setOnCancelListener((tag, which) -> {
                tag.dismiss();
                finish();
            }).setOnBackOutside(false).showBottom();
            binding.headsetSearchView.setRefreshing(false);
        } else {
            // Clearing the seen MACs together with the view lets devices found in an earlier scan
            // be listed again.
            scanListMacs.clear();
            binding.headsetSearchView.clear();
            bleScanner.startScan();
            binding.headsetSearchView.animStart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Declining the system Bluetooth prompt closes the screen, the same as the dialog's cancel
        // button.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            finish();
            return;
        }
        // A rescan runs only while the activity is alive; request code 1346 triggers one whatever
        // its result code.
        if (!isFinishing() && !isDestroyed()) {
            if (requestCode == 1346 || (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK)) {
                onStartLeScan();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared scanner and sets its listener to null so that it no longer refers to
        // this activity.
        bleScanner.stopScan();
        bleScanner.registerScanListener(null);
        if (twsService != null) {
            twsService.unRegisterConnStateCallback(onHeadsetConnStateCallback);
        }
        // serviceConnection is assigned at construction, so this unbind pairs with the bindService
        // call in connStartService.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast to the service's own binder type works only for an in-process binding to
            // HeadsetTWSService.
            HeadsetTWSService.ServiceBind bs = (HeadsetTWSService.ServiceBind) iBinder;
            twsService = bs.getBind();
            Logger.log("服务连接上 = " + componentName);
            Logger.log("服务连接上 = " + twsService);
            // The state callback is registered only now; a connect tapped before binding was
            // skipped, although its MAC and name were already saved.
            register();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.log("服务断开 = " + componentName);
            twsService = null;
        }
    };

    /**
     * Binds for direct calls and callbacks, and also starts the service, so it stays running as a
     * started service after onDestroy unbinds.
     */
    public void connStartService() {
        Intent intent = new Intent(this, HeadsetTWSService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intent);
    }

    void register() {
        if (twsService != null) {
            twsService.registerConnStateCallback(onHeadsetConnStateCallback);
        }
    }

    TWSGattManager.OnHeadsetConnStateCallback onHeadsetConnStateCallback = new TWSGattManager.OnHeadsetConnStateCallback() {
        @Override
        public void onState(final String mac, CommonBleConnState state) {
            NpLog.log("mac = " + mac);
            NpLog.log("SpManager.Headset.getMac() = " + SpManager.Headset.getTWSMac());
            // Events are handled only after a device was tapped and only for that device's MAC.
            if (headsetDev != null && mac.equals(headsetDev.getMac())) {
                // CONNECTED returns RESULT_OK and closes the screen. CONNECTING allows taps again.
                // Any other state shows a warning and clears the row's request mark on the UI
                // thread.
                if (state == CommonBleConnState.CONNECTED) {
                    setResult(RESULT_OK);
                    finish();
                } else if (state == CommonBleConnState.CONNECTING) {
                    isClickConn = false;
                } else {
                    runOnUiThread(() -> {
                        FToast.showWarn(HeadsetSearchActivity.this, getResources().getString(R.string.hs_headset_conn_fail_try));
                        headsetDev.isConnectReq = false;
                        binding.headsetSearchView.notifyDataSetChanged();
                    });
                }
            }
        }
    };
}
