/*
 * Lists the user's watches bound in the cloud, marks the one currently connected, and lets the
 * user connect, switch to or unbind a watch. onRefresh asks the cloud for the bound list; the
 * result comes back through onSuccess or onFailed, and parseLastDevice turns it into WearDevice
 * rows. Tapping a row passes through checkConnect and, if another watch is connected, a switch
 * dialog before connectDevice disconnects and reconnects. The outcome arrives through the
 * wear-connect callbacks, which update the list and show toasts. onCreate registers listeners with
 * the WearManager client, onDestroy removes them, and isSwitchDev carries across these callbacks
 * whether the current attempt is a switch.
 */
package com.velrobex.watch.smart.ui.scan;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionUtil;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.dialog.BackDataDialog;
import com.velrobex.watch.smart.ui.help.HelpWebActivity;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.bind.BindDevice;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.util.BluetoohUtil;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

@Route(path = "/watch/LastDeviceActivity")
public class LastDeviceActivity extends ToolBarActivity implements
        OnRequestCallBack<List<BindDevice>>,
        OnSwitchDialListener,
        OnWearConnectCallBack<WearDevice>,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code handed to BluetoohUtil.enableBluetooth when asking the user to turn Bluetooth
     * on.
     */
    private static final int REQUEST_ENABLE_BT = 9812;

    private LastDevListView devListView;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set just before connecting from the switch paths and cleared after either connect outcome;
     * it picks the switch toast texts over the plain bind ones.
     */
    private boolean isSwitchDev;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_last_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devListView = findViewById(R.id.list_lastview);

        showTextIconBack();
        setTitleText(getString(R.string.last_dev_title));
        setOnLeftClickListener(view -> {
            finish();
        });

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        WearManager.getClient().addOnSwitchDialListener(this);
        WearManager.getClient().addWearConnectCallBack(this);

        WearDevice curr = WearManager.getClient().getWearDevice();
        // An empty input gives an empty list, so the screen starts empty until the cloud load at
        // the end of onCreate fills it.
        List<WearDevice> list = parseLastDevice(curr, new ArrayList<>());
        devListView.setDeviceList(list);
        // The client can hold a device object while disconnected, so the current marker is set
        // only when the client reports a connection.
        devListView.setCurrDevice(!WearManager.getClient().isConnected() ? null : curr, true);
        devListView.setOnRefreshListener(this);
        devListView.setAddNewDeviceListener(view -> {
            boolean isOpen = checkConnect();
            if (!isOpen) {
                return;
            }
            FRouter.build("/watch/ScanDeviceActivity").navigation();
        });
        devListView.setOnItemClickListener((adapter, view, position) -> {
            WearDevice device = adapter.getItem(position);
            WearDevice curr1 = WearManager.getClient().getWearDevice();
            // Tapping the watch the client already holds does nothing; addresses are compared
            // exactly here.
            if (curr1 != null && device.getAddress().equals(curr1.getAddress())) {
                //当前已连接的设备
                return;
            }
            //链接设备
            boolean isOpen = checkConnect();
            if (!isOpen) {
                return;
            }
            // A connection change is refused while the history task is executing.
            boolean isSyncData = WearManager.getClient().isExecute(WearCode.HISTORY);
            if (isSyncData) {
                FToast.showWarn(this, getString(R.string.dev_sync_title));
                return;
            }

            //连接设备
            boolean isConn = WearManager.getClient().isConnected();
            if (!isConn) {
                connectDevice(device);
            } else {
                // The cancel button switches at once without syncing; the confirm button first
                // runs the sync dialog and switches only if that succeeds.
                showMessageDialog(getString(R.string.sw_bind_dev_title), getString(R.string.sw_bind_dev_msg))
                        .setCancelText(getString(R.string.sw_bind_dev_cancel))
                        .setConfirmText(getString(R.string.sw_bind_dev_ok))
                        .setOnCancelListener((di, which) -> {
                            di.dismiss();
                            isSwitchDev = true;
                            connectDevice(device);
                        })
                        .setOnConfirmListener((di, which) -> {
                            di.dismiss();
                            showSyncDialog(device);
                        }).show();
            }
        });
        devListView.setOnItemDelListener((adapter, view, position) -> {
            WearDevice device = WearManager.getClient().getWearDevice();
            WearDevice item = adapter.getItem(position);
            // A row cannot be removed while it is the client's device and a connection is in
            // progress.
            if (device != null && device.getAddress().equals(item.getAddress()) && WearManager.getClient().isConnecting()) {
                FToast.showFace(this, getString(R.string.reconnecting_text));
                return;
            }

            //移除弹框
            showMessageDialog(getString(R.string.last_remove_title), getString(R.string.last_remove_msg))
                    .setCancelText(getString(R.string.dialog_text_cancel))
                    .setConfirmTextColor(Color.parseColor("#FF5A36"))
                    .setConfirmText(getString(R.string.last_dev_del))
                    .setOnConfirmListener((di, which) -> {
                        di.dismiss();
                        showLoading(getString(R.string.last_dev_remv_ing)).show();
                        // The position is captured when the delete button is tapped and reused
                        // after the cloud call returns.
                        removeDevice(adapter, position);
                    }).show();
        });
        // Starts the first cloud load with the refresh indicator already showing.
        devListView.setRefreshing(true);
        onRefresh();
    }

    /**
     * Unbinds on the cloud first; local cleanup happens only in onSuccess, so a failure leaves the
     * list, the bond and the stored last device as they were.
     */
    private void removeDevice(BaseQuickAdapter<?, ?> adapter, int position) {
        WearDevice device = (WearDevice) adapter.getItem(position);
        //移除设备
        NineSDK.watch().unBindDevice(device.getAddress(), new OnRequestCallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();

                WearDevice lastDevice = WearManager.getClient().getLastDevice();
                // When the removed watch is the stored last device, its bond is removed through
                // BluetoohUtil and the client's last device is cleared.
                if (lastDevice != null && lastDevice.getAddress().equals(device.getAddress())) {
                    //忘记设备
                    BluetoohUtil.removeBond(lastDevice.getAddress());
                    //清空最后连接的设备
                    WearManager.getClient().clearLastDevice();
                }
                adapter.removeAt(position);
                String format = getString(R.string.last_dev_remv_sus_des);
                // The success message carries a link to the help screen built by formatMesge, and
                // the confirm button opens the system Bluetooth settings.
                showMessageDialog(getString(R.string.last_dev_remv_sus), formatMesge(format))
                        .setConfirmText(getString(R.string.last_dev_to_hlep))
                        .setLinkMethod(true)
                        .setConfirmTextColor(Color.parseColor("#0258FF"))
                        .setOnConfirmListener((di, which) -> {
                            di.dismiss();
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(intent);
                        }).show();
            }

            @Override
            public void onFailed(int i, Throwable t) {
                dismissLoading();
                FToast.showWarn(LastDeviceActivity.this, getString(R.string.last_dev_remv_fal));
            }
        });
    }

    /**
     * Strips the 《》 markers, colours the quoted part, turns the marked part blue, and adds a click
     * span that opens the help screen. If either marker is missing, it returns the stripped string
     * with no spans.
     */
    private CharSequence formatMesge(String text) {
        int[] arrayStartAndEnd = findIndexStartAndEnd(text);
        String newText = text.replace("《", "").replace("》", "");
        if ((arrayStartAndEnd[0] >= 0 && arrayStartAndEnd[1] >= 0 && arrayStartAndEnd[1] <= newText.length())) {
            SpannableString builder = new SpannableString(newText);
            // The colour runs from the first double quote up to, but not including, the last one;
            // with a single quote both indices match and the span is empty.
            int start = newText.indexOf("\"");
            int length = newText.lastIndexOf("\"");
            if (length >= 0 && start >= 0 && length < newText.length()) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")),
                        start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (arrayStartAndEnd[0] >= 0 && arrayStartAndEnd[1] >= 0 && arrayStartAndEnd[1] <= newText.length()) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0258FF")),
                        arrayStartAndEnd[0], arrayStartAndEnd[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        FRouter.build("/watch/NewHelperActivity").navigation(true);
                    }
                };
                // The clickable range runs past the closing marker to the end of the text, so
                // characters after the link also open the help screen.
                builder.setSpan(span, arrayStartAndEnd[0], newText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }
        return newText;
    }

    /**
     * Same offset rule as the help screen: for "x《ab》" this gives {1, 3}, which spans "ab" in
     * "xab".
     */
    private int[] findIndexStartAndEnd(String text) {
        return new int[]{text.indexOf("《"), text.indexOf("》") - 1};
    }


    /**
     * Checks in order the runtime permission, then location services, then that Bluetooth is on.
     * It stops at the first that fails, shows a dialog for it and returns false, so the user has
     * to tap again after dealing with it. Android 12 and later ask for the Bluetooth permission
     * group and older versions for location; the location-services check runs on every version.
     */
    private boolean checkConnect() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = PermissionContract.Group.BLUETOOTH;
        } else {
            permissions = PermissionContract.Group.LOCATION;
        }
        if (!hasPermission(permissions)) {
            showPermissionDialog(getString(R.string.location_title), getString(R.string.location_text),
                    (di, which) -> {
                        di.dismiss();
                        requestPermission(permissions, new OnPermission() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void hasPermission(List<String> granted, boolean allGranted) {
                                if (allGranted) {
                                    // The adapter is fetched again after the grant, so the
                                    // Bluetooth-enabled check on the next tap uses a current
                                    // reference.
                                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                }
                            }
                            @Override
                            public void noPermission(List<String> denied, boolean quick) { }
                        });
                    });
        } else if (!PermissionUtil.isLocationEnabled(this)) {
            showPermissionDialog(getString(R.string.location_service_title), getString(R.string.location_service_text),
                    (di, which) -> {
                        di.dismiss();
                        PermissionUtil.gotoLcationStting(this);
                    });
        }else if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            showPermissionDialog(getString(R.string.bluetooth_uneable_title), getString(R.string.bluetooth_uneable_text))
                    .setOnConfirmListener((di, which) -> {
                        di.dismiss();
                        BluetoohUtil.enableBluetooth(this, bluetoothAdapter, REQUEST_ENABLE_BT);
                    })
                    .setOnCancelListener((di, which) -> {
                        di.dismiss();
                    }).setOnBackOutside(false).showBottom();
        }else {
            return true;
        }
        return false;
    }

    private void connectDevice(WearDevice device) {
        // This screen is unregistered while the current link is closed and registered again a
        // second later, just before the new connect call. The loading dialog stays up until
        // onConnected, onConnectFailed or onSwitchDail dismisses it.
        NpLog.log("调用断开");
        WearManager.getClient().removeWearConnectCallBack(LastDeviceActivity.this);
        WearManager.getClient().disconnectAnClose();
        //断开后重新连接
        showLoading(getString(R.string.sw_cn_device_ing)).show();
        devListView.postDelayed(() -> {
            NpLog.log("重新连接设备");
            WearManager.getClient().addWearConnectCallBack(LastDeviceActivity.this);
            WearManager.getClient().connect(device, true);
        }, 1000);
    }

    /**
     * On a successful sync, marks the attempt as a switch and connects; on failure, only shows a
     * warning and changes nothing.
     */
    private void showSyncDialog(WearDevice device) {
        //同步数据
        new BackDataDialog(this).setOnSyncDialogCallBack(new BackDataDialog.OnSyncDialogCallBack() {
                    @Override
                    public void onSuccess(Dialog dialog) {
                        dialog.dismiss();
                        isSwitchDev = true;
                        connectDevice(device);
                    }

                    @Override
                    public void onFailed(Dialog dialog, int code, String message) {
                        dialog.dismiss();
                        FToast.showWarn(LastDeviceActivity.this, getString(R.string.sync_dialog_fial));
                    }
                })
                .setOnBackOutside(false)
                .show();
    }

    /**
     * The list is fetched with this activity as callback, so the result lands in onSuccess or
     * onFailed below.
     */
    @Override
    public void onRefresh() {
        //获取云端绑定的设备
        NineSDK.watch().getBindDeviceList(this);
    }

    @Override
    public void onSuccess(List<BindDevice> data) {
        dismissLoading();
        devListView.setRefreshing(false);
        // A null result leaves the list as it is; the refresh indicator is already stopped.
        if (data == null) {
            return;
        }
        WearDevice curr = WearManager.getClient().getWearDevice();
        List<WearDevice> list = parseLastDevice(curr, data);
        devListView.setDeviceList(list);
        devListView.setCurrDevice(!WearManager.getClient().isConnected() ? null : curr, true);
    }

    @Override
    public void onFailed(int i, Throwable t) {
        dismissLoading();
        devListView.setRefreshing(false);
        // Any failure code except 401 shows a load-failed toast.
        if (i != 401) {
            FToast.showWarn(this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
        }
    }

    /**
     * Maps each cloud record to a new WearDevice. When the client's current device matches the
     * record's MAC ignoring case, that object is reused instead, so the connected row keeps its
     * live fields. Devicetype must parse as an integer, else parseInt throws.
     */
    private List<WearDevice> parseLastDevice(WearDevice curr, List<BindDevice> data) {
        List<WearDevice> list = new ArrayList<>();
        for (BindDevice cloudDevice : data) {
            WearDevice device = new WearDevice();
            int deviceType = Integer.parseInt(cloudDevice.getDevicetype());
            int custom = cloudDevice.getCustomerid();
            device.setDeviceId(deviceType);
            device.setDevCid(custom);
            // The stored id is the decimal digits of the customer id followed by the device type,
            // parsed again: customer id 12 and type "3" give 123.
            device.setDeviceId(Integer.parseInt(""+custom+deviceType));
            // Rows built from a cloud record start with dial id and battery at -1.
            device.setDailId(-1);
            device.setName(cloudDevice.getDevicename());
            // Non-empty MACs are upper-cased; an empty or null one is kept as is.
            device.setAddress(TextUtils.isEmpty(cloudDevice.getMac()) ? cloudDevice.getMac() : cloudDevice.getMac().toUpperCase());
            device.setBatty(-1);
            device.setVersion(cloudDevice.getOtaversion());

            boolean isCurrDev = false;
            if (curr != null && !TextUtils.isEmpty(curr.getAddress())
                    && curr.getAddress().equalsIgnoreCase(cloudDevice.getMac())) {
                //如果当前连接的设备，使用当前设备
                isCurrDev = true;
            }
            list.add(isCurrDev ? curr : device);
        }
        return list;
    }

    /**
     * Called by the client after a dial switch; closes the loading dialog and marks that device as
     * current.
     */
    @Override
    public void onSwitchDail(WearDevice device) {
        dismissLoading();
        devListView.setCurrDevice(device, false);
    }

    @Override
    public void onConnecting(WearDevice device) {

    }

    @Override
    public void onConnectState(WearDevice device, int code) {
        // Only code 226 is handled: both buttons disconnect the watch, and the confirm button also
        // opens the help screen.
        if (226 == code) {
            showMessageDialog(getString(R.string.bind_watch_notice), getString(R.string.bind_watch_mesg))
                    .setCancelText(getString(R.string.bind_dialog_know))
                    .setConfirmTextColor(Color.parseColor("#0258FF"))
                    .setConfirmText(getString(R.string.bind_unbind_know))
                    .setIcon(com.velrobex.watch.widgets.R.drawable.ic_red_warn)
                    .setOnCancelListener((di, which) -> {
                        WearManager.getClient().disconnect(false);
                        di.dismiss();
                    }).setOnConfirmListener((di, which) -> {
                        di.dismiss();
                        WearManager.getClient().disconnect(false);
                        FRouter.build("/watch/NewHelperActivity").navigation(true);
                    }).show();
        }
    }

    /**
     * Opens the help web page under the fixed helper title with JavaScript on.
     */
    private void gotoBTWeb(String url) {
        HelpWebActivity.WebOption option = new HelpWebActivity.WebOption();
        option.setTitle(getString(R.string.helper_title));
        option.setUrl(url);
        option.setJavaScriptEnabled(true);
        option.setUseWideViewPort(false);
        option.setLoadWithOverviewMode(false);
        HelpWebActivity.toWeb(this, option);
    }

    @Override
    public void onConnected(WearDevice device) {
        FToast.showSuccess(this, getString(isSwitchDev ? R.string.sw_cn_device_success : R.string.bind_success_text));
        dismissLoading();
        // A watch connected for the first time is appended when no row matches it.
        if (devListView.indexOff(device) < 0) {
            //新连接设备
            devListView.addWeadevice(device);
        }
        devListView.setCurrDevice(device, false);
        isSwitchDev = false;
    }

    @Override
    public void onConnectFailed(WearDevice device, int i, String errorMsg) {
        // A failed attempt disconnects the client and clears the current marker, so no row shows
        // as connected.
        WearManager.getClient().disconnect(false);
        dismissLoading();
        devListView.setCurrDevice(null, false);
        NpLog.log("连接失败");
        FToast.showWarn(this, getString(isSwitchDev ?
                R.string.sw_cn_device_fial : R.string.bind_fail_text));
        isSwitchDev = false;
    }

    /**
     * Unregisters from the WearManager client, which otherwise keeps this activity as a listener
     * after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WearManager.getClient().removeOnSwitchDialListener(this);
        WearManager.getClient().removeWearConnectCallBack(this);
    }
}
