/*
 * Scans for nearby watches over Bluetooth LE and lists them, with the currently connected watch
 * shown as a separate entry above the results. Every scan goes through onStartLeScan, which checks
 * runtime permissions, then the system location service, then the Bluetooth adapter; at the first
 * check that fails it shows a dialog and returns without scanning. Permission grants, system
 * screen results and Bluetooth toggles all come back into onStartLeScan. Tapping a device stops
 * the scan, asks the server whether that address is bound, and then opens the help page, a
 * data-sync dialog or the bond screen. Client callbacks registered in onCreate and removed in
 * onDestroy keep the my-device entry up to date.
 */
package com.velrobex.watch.smart.ui.scan;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionUtil;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.dialog.BackDataDialog;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.bind.IsBind;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.scanner.BluetoothChange;
import com.alvivik.wear.scanner.IWearScanner;
import com.alvivik.wear.scanner.OnScanWearlistener;
import com.alvivik.wear.scanner.OnScanningListener;
import com.alvivik.wear.scanner.WearDeviceScanner;
import com.alvivik.wear.util.BluetoohUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/watch/ScanDeviceActivity")
public class ScanDeviceActivity extends ToolBarActivity implements OnScanWearlistener<List<WearDevice>>,
        OnScanningListener, OnUnBondCallBack, BluetoothChange.OnBluetoothListener,
        OnWearConnectCallBack<WearDevice>, OnSwitchDialListener {
    /**
     * Passed with the enable-Bluetooth request and matched in onActivityResult to tell a cancel
     * from a success.
     */
    private static final int REQUEST_ENABLE_BT = 9812;
    /**
     * Reports adapter on/off changes to onChanged; registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BluetoothChange bluetoothChange = new BluetoothChange();
    //显示扫描列表
    private ScanDeviceListView devcelistView;
    /**
     * Created in onCreate and driven by this activity's lifecycle methods; results arrive in
     * onDeviceUpdated, and scan start and stop arrive in onScanningStarted and onScanningStopped.
     */
    private IWearScanner scanner;
    /**
     * Can be null on hardware without Bluetooth; onStartLeScan treats null the same as a disabled
     * adapter.
     */
    private BluetoothAdapter bluetoothAdapter;
    //刷新列表
    private SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //当前正在扫描又手动刷新了，
            if (scanner.isScanning()) {
                // A pull during a running scan only hides the pull spinner and leaves that scan
                // alone.
                devcelistView.setRefreshing(false);
                return;
            }
            // Clearing the scanner's cache before rescanning keeps earlier results out of the new
            // list.
            scanner.clearCache();
            onStartLeScan();
        }
    };
    /**
     * Receives the result of the permission request made from onStartLeScan.
     */
    private OnPermission permission = new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean all) {
            // Scanning resumes only when every requested permission was granted; a partial grant
            // leaves the screen idle.
            if (all) {
                // The adapter is fetched again because onStartLeScan checks it right after this.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                onStartLeScan();
            }
        }

        @Override
        public void noPermission(List<String> denied, boolean never) {
        }
    };

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.actvity_scan_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devcelistView = findViewById(R.id.devcelistView);
        setTitleText(getString(R.string.scan_bar_title));
        setRightRText(getString(R.string.scan_bar_help));
        showTextIconBack();
        setOnLeftClickListener(v -> onBackPressed());
        setOnRightClickListener(v -> {
            FRouter.build("/watch/NewHelperActivity").navigation(true);
        });
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        scanner = new WearDeviceScanner(this);
        // The scanner gets the saved state here, and onSaveInstanceState forwards its state on the
        // way out.
        scanner.onCreate(savedInstanceState);
        scanner.setBulkDevicesListener(this);
        scanner.setScannerListener(this);
        bluetoothChange.register(this);
        bluetoothChange.setBluetoothListener(this);
        WearManager.getClient().addOnUnBondCallBack(this);
        WearManager.getClient().addWearConnectCallBack(this);
        WearManager.getClient().addOnSwitchDialListener(this);
        WearDevice wearDevice = WearManager.getClient().getWearDevice();
        // A watch that is already connected on entry is shown as the my-device entry before any
        // scan result arrives.
        if (WearManager.getClient().isConnected() && wearDevice != null) {
            devcelistView.setShowMyDevice(true);
            devcelistView.setMyWearDevice(wearDevice);
            devcelistView.setMyDeviceStates(2);
        }
        //进入时请求一次服务器上绑定的设备
        WearManager.getServerBindDevice();

        devcelistView.setOnRefreshListener(listener);
        devcelistView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Stopping the scan first keeps the list from changing while the bind check runs.
                scanner.stopLeScan();
                // The item is cast, so the list view's adapter must hold WearDevice items.
                WearDevice device = (WearDevice) adapter.getItem(position);
                connectDevice(device);
            }
        });
        devcelistView.setLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartLeScan();
            }
        });
        //设备编辑点击回调
        devcelistView.setOnDeviceInfoCallback((v, device) -> {
            // The unbind action in the device dialog asks for a second confirmation before it
            // opens the unbind screen.
            new DeviceVersinDialog(ScanDeviceActivity.this)
                    .setOnUnBinClickListener((dialog, which) -> {
                        dialog.dismiss();
                        showUnbindDialog();
                    })
                    .setDevice(device)
                    .show();
        });
        // The first scan starts through the refresh listener, so the cache is cleared and all the
        // checks in onStartLeScan run.
        listener.onRefresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scanner.onSaveInstanceState(outState);
    }

    //连接设备，先向服务器查询是否已绑定
    private void connectDevice(WearDevice device) {
        // A connection attempt still in progress is torn down before the tapped device is checked.
        if (WearManager.getClient().isConnecting()) {
            WearManager.getClient().disconnectAnClose();
        }
        // The loading dialog is dismissed in both the success callback and the failure callback.
        showLoading(getString(R.string.loading_text)).show();
        // The server is asked by device address whether it is bound, and the answer decides which
        // of three routes follows.
        NineSDK.watch().isDeviceBind(device.getAddress(), new OnRequestCallBack<IsBind>() {
            @Override
            public void onSuccess(IsBind bind) {
                dismissLoading();
                //是否绑定了，
                if (!bind.isIsbind()) {
                    // When the server reports the address as not bound, only a notice is shown;
                    // its confirm button opens the help page and no bond screen is opened.
                    showMessageDialog(getString(R.string.bind_watch_notice), getString(R.string.bind_watch_mesg))
                            .setIcon(R.drawable.ic_red_warn)
                            .setCancelText(getString(R.string.bind_dialog_know))
                            .setConfirmTextColor(Color.parseColor("#0258FF"))
                            .setConfirmText(getString(R.string.bind_unbind_know))
                            .setOnCancelListener((dialog, which) -> dialog.dismiss())
                            .setOnConfirmListener((dialog, which) -> {
                                dialog.dismiss();
                                FRouter.build("/watch/NewHelperActivity").navigation(true);
                            }).show();
                } else {
                    //那么本地绑定，
                    if (WearManager.getClient().isConnected()) {
                        // Bound on the server while a watch is connected: confirm syncs data
                        // first, and cancel drops the current connection and goes straight to the
                        // bond screen.
                        showMessageDialog(getString(R.string.sw_bind_dev_title),
                                getString(R.string.sw_bind_dev_msg))
                                .setCancelText(getString(R.string.sw_bind_dev_cancel))
                                .setConfirmText(getString(R.string.sw_bind_dev_ok))
                                .setOnCancelListener((dialog, which) -> {
                                    dialog.dismiss();
                                    // Cancel still switches devices, but it closes the current
                                    // connection without syncing.
                                    WearManager.getClient().disconnectAnClose();
                                    FRouter.build("/watch/BondDeviceActivity")
                                            .withParcelable("device", device)
                                            .navigation();
                                }).setOnConfirmListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //先提示用户同步数据，同步之后再关闭连接，再连接
                                        dialog.dismiss();
                                        showSyncDialog(device);
                                    }
                                }).show();
                    } else {
                        // With nothing connected, the bond screen opens directly with the tapped
                        // device.
                        FRouter.build("/watch/BondDeviceActivity")
                                .withParcelable("device", device)
                                .navigation();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, Throwable e) {
                dismissLoading();
                // The exception's message is shown as the toast text.
                FToast.showWrong(ScanDeviceActivity.this, e.getMessage());
            }
        });
    }

    //解绑提示
    private void showUnbindDialog() {
        showMessageDialog(getString(R.string.unbind_dialog_title), getString(R.string.unbind_dialog_msg))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    FRouter.build("/watch/UnBondWearAcitivty").navigation();
                }).show();
    }

    //连接之前需要同步数据
    private void showSyncDialog(WearDevice device) {
        // The current connection is closed only after a successful sync; if the sync fails, the
        // connection stays and the user stays on this screen.
        new BackDataDialog(ScanDeviceActivity.this)
                .setOnSyncDialogCallBack(new BackDataDialog.OnSyncDialogCallBack() {
                    @Override
                    public void onSuccess(Dialog dialog) {
                        dialog.dismiss();
                        WearManager.getClient().disconnectAnClose();
                        FRouter.build("/watch/BondDeviceActivity")
                                .withParcelable("device", device)
                                .navigation();
                    }

                    @Override
                    public void onFailed(Dialog dialog, int err, String message) {
                        dialog.dismiss();
                        FToast.showWarn(ScanDeviceActivity.this, getString(R.string.sync_dialog_fial));
                    }
                })
                .setOnBackOutside(false)
                .show();
    }

    //启动扫描
    private void onStartLeScan() {
        String[] permissions;
        //在此先检查权限，如果定位没有启动，那么请求启动，然后启动扫描。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 (API 31) and later scan with the Bluetooth permission group, while
            // earlier versions need the location group for LE scanning.
            permissions = PermissionContract.Group.BLUETOOTH;
        } else {
            permissions = PermissionContract.Group.LOCATION;
        }
        if (!hasPermission(permissions)) {
            // Copied into an effectively final local because the lambda below captures it and
            // permissions is assigned in two branches.
            String[] permissionsCopy = permissions;
            showPermissionDialog(getString(R.string.location_title), getString(R.string.location_text))
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        requestPermission(permissionsCopy, permission);
                    })
                    .setOnCancelListener((dialog, which) -> {
                        dialog.dismiss();
                        // Declining any of the check dialogs closes the screen, because scanning
                        // cannot go on without it.
                        finish();
                    })
                    .setOnBackOutside(false)
                    .showBottom();
            //关闭刷新，
            devcelistView.setRefreshing(false);
            // Every failed check also clears the refresh spinner, since a pull may have turned it
            // on, and then returns without scanning.
            return;
        }
        //系统上的定位是否打开了定位服务。
        if (!PermissionUtil.isLocationEnabled(ScanDeviceActivity.this)) {
            // Even with permissions granted, the scan waits until system location services are
            // switched on.
            showPermissionDialog(getString(R.string.location_service_title), getString(R.string.location_service_text))
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        PermissionUtil.gotoLcationStting(ScanDeviceActivity.this);
                    }).setOnCancelListener((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).setOnBackOutside(false).showBottom();
            //关闭刷新，
            devcelistView.setRefreshing(false);
            return;
        }
        // isEnabled is false while the adapter is off or turning on.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            showPermissionDialog(getString(R.string.bluetooth_uneable_title), getString(R.string.bluetooth_uneable_text))
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        // The request uses REQUEST_ENABLE_BT so that onActivityResult can restart
                        // the scan on success or finish on cancel.
                        BluetoohUtil.enableBluetooth(ScanDeviceActivity.this, bluetoothAdapter, REQUEST_ENABLE_BT);
                    })
                    .setOnCancelListener((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .setOnBackOutside(false)
                    .showBottom();
            //关闭刷新，
            devcelistView.setRefreshing(false);
            return;
        }
        // Reached only after all three checks pass.
        scanner.startLeScan();
    }

    //设备更新。
    @Override
    public void onDeviceUpdated(List<WearDevice> bulkScanResult) {
        // Results can arrive after the screen starts closing, and they are dropped then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Posted to the list view so the update runs on the UI thread, whatever thread the scanner
        // calls from.
        devcelistView.post(() -> {
            // The spinner closes only once at least one device is found; a null or empty result
            // still replaces the list but leaves the spinner running.
            if (bulkScanResult != null && bulkScanResult.size() > 0) {
                devcelistView.setRefreshing(false);
            }
            devcelistView.setDatas(bulkScanResult);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Declining to enable Bluetooth closes the screen, the same as the cancel button in the
        // Bluetooth dialog.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            finish();
            return;
        }
        //防止fragment，activity被回收了。
        if (isFinishing() || isDestroyed()) {
            return;
        }
        //下面两个条件选一个启动扫描。
        if (requestCode == 1346 || (requestCode == REQUEST_ENABLE_BT
                && resultCode == Activity.RESULT_OK)) {
            // Request code 1346 with any result, or a successful enable request, runs the checks
            // and the scan again; any other result is ignored.
            onStartLeScan();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The scanner's start and stop follow the activity's visibility.
        scanner.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanner.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止扫描
        scanner.stopLeScan();
        //清除缓存的扫描数据
        scanner.clearCache();
        scanner.onDestroy();
        // Each listener registered in onCreate is removed here, so the receiver and client stop
        // calling into this finished activity.
        bluetoothChange.unregister(this);
        WearManager.getClient().removeOnUnBondCallBack(this);
        WearManager.getClient().removeWearConnectCallBack(this);
        WearManager.getClient().removeOnSwitchDialListener(this);
    }

    @Override
    public void onScanningStarted() {
        // The scanner's start and stop callbacks drive the pull spinner, whichever path started
        // the scan.
        devcelistView.setRefreshing(true);
    }

    @Override
    public void onScanningStopped() {
        devcelistView.setRefreshing(false);
    }

    //蓝牙的开关回调。
    @Override
    public void onChanged(boolean on, int state) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        //开启蓝牙
        if (on) {
            // Turning Bluetooth on restarts the scan through the same checks.
            onStartLeScan();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            // On STATE_OFF the scan and its cache are cleared and the list is emptied;
            // onStartLeScan then finds the adapter disabled and shows the enable dialog. Other
            // off-side states are ignored.
            scanner.stopLeScan();
            scanner.clearCache();
            devcelistView.setDatas(new ArrayList<>());
            onStartLeScan();
        }
    }

    @Override
    public void onConnecting(WearDevice wearDevice) {
    }

    @Override
    public void onConnected(WearDevice wearDevice) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A new connection becomes the my-device entry, with the same state value onCreate uses
        // for a watch that is already connected.
        devcelistView.setMyDeviceStates(2);
        devcelistView.setMyWearDevice(wearDevice);
        devcelistView.setShowMyDevice(true);
        devcelistView.notifyDeviceChanged();
    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int error, String errorInfo) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A failed connection hides the my-device entry and clears its device.
        devcelistView.setShowMyDevice(false);
        devcelistView.setMyWearDevice(null);
        devcelistView.notifyDeviceChanged();
    }

    @Override
    public void onConnectState(WearDevice wearDevice, int newState) {
    }

    @Override
    public void onUnBondProgress(long currentTime, long totalTime, long speed) {
    }

    @Override
    public void onUnBondFailed(int error, String message) {
    }

    @Override
    public void onUnBondState(int newState) {
    }

    @Override
    public void onUnBonded(LeResponse response) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // After unbinding, the my-device entry is hidden and its device is cleared.
        devcelistView.setShowMyDevice(false);
        devcelistView.setMyWearDevice(null);
        devcelistView.notifyDeviceChanged();
    }


    @Override
    public void onSwitchDail(WearDevice device) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The switched device replaces the my-device entry and leaves its state value unchanged.
        devcelistView.setMyWearDevice(device);
        devcelistView.setShowMyDevice(true);
        devcelistView.notifyDeviceChanged();
    }
}
