/*
 * Base fragment offering a scan menu: the first item leads to QR code scanning, the second to the
 * subclass's own device scan. Before the QR screen opens, three checks run in order: camera
 * permission, then the permission group (Bluetooth on Android 12 and later, location before that),
 * then the system location service. Each missing step shows a dialog and stops. Opening the QR
 * screen also starts a Bluetooth LE scan with the IWearScanner made in onCreateView. That scan is
 * stopped when a result for QRCODE_REQUEST_CODE reaches onActivityResult.
 */
package com.velrobex.watch.smart.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionUtil;
import com.velrobex.watch.common.qrcode.QRScanKitActivity;
import com.velrobex.watch.common.scan.ScanPopuWindow;
import com.velrobex.watch.smart.R;
import com.alvivik.wear.scanner.IWearScanner;
import com.alvivik.wear.scanner.WearDeviceScanner;

import java.util.List;

import npLog.nopointer.core.NpLog;

public abstract class HBasicFragment extends BasicFragment {
    /**
     * Request code for the QR scan activity, matched in onActivityResult to stop the LE scan.
     */
    public final static int QRCODE_REQUEST_CODE = 234;
    private ScanPopuWindow popuWindow;
    private IWearScanner scanner;
    /**
     * Shared callback for both permission requests. When every requested permission is granted, it
     * goes straight to the QR screen. On denial, only the quick case shows an explanatory dialog,
     * and only while the fragment is attached.
     */
    private OnPermission permission = new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean isAll) {
            if (isAll) {
                gotoQRcActivity();
            }
        }

        @Override
        public void noPermission(List<String> denied, boolean quick) {
            if (quick) {
                if (!isDetached())
                    showMessageDialog(getString(R.string.camera_refuse_msg), "")
                            .setMode(1)
                            .setConfirmText(getString(R.string.dialog_know))
                            .setOnConfirmListener(((dialog, id) -> {
                                dialog.dismiss();
                            })).show();
            }
        }
    };

    protected void showMenus(View anchor) {
        // A new popup is built on every call, and an item click dismisses it before acting.
        popuWindow = new ScanPopuWindow(getActivity());
        popuWindow.setOnItemClickListener(new ScanPopuWindow.OnItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popup, int position) {
                popup.dismiss();
                onSelectItem(position);
            }
        });
        popuWindow.show(anchor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The scanner is created with the view and given the saved state, and onSaveInstanceState
        // later stores its state back.
        scanner = new WearDeviceScanner(getActivity());
        scanner.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scanner.onSaveInstanceState(outState);
    }

    private void onSelectItem(int position) {
        if (position == 0) {
            boolean hasCameraPermission = hasPermission(Manifest.permission.CAMERA);
            if (!hasCameraPermission) {
                showPermissionDialog(getString(com.velrobex.watch.common.R.string.permission_camera_title), getString(com.velrobex.watch.common.R.string.permission_qrc_msg)).setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    requestPermission(Manifest.permission.CAMERA, permission);
                }).showBottom();
                return;
            }
            //关于android 12 权限的适配 如果是android12 系统蓝牙的权限
            String[] permissions;
            // Android 12 (S) and later ask for the Bluetooth group; older versions ask for the
            // location group instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions = PermissionContract.Group.BLUETOOTH;
            } else {
                permissions = PermissionContract.Group.LOCATION;
            }
            boolean hasLocationPermission = hasPermission(permissions);
            if (!hasLocationPermission) {
                showPermissionDialog(getString(R.string.location_title), getString(R.string.location_text)).setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    requestPermission(permissions, permission);
                }).showBottom();
                return;
            }

            //需要开启位置信息
            if (!PermissionUtil.isLocationEnabled(getActivity())) {
                showPermissionDialog(getString(R.string.location_service_title), getString(R.string.location_service_text)).setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    PermissionUtil.gotoLcationStting(getActivity());
                }).showBottom();
                return;
            }

            gotoQRcActivity();
            return;
        }
        if (position == 1) {
            gotoScanDevice();
        }
    }

    private void stopScan() {
        NpLog.log("停止扫描");
        if (scanner != null) {
            scanner.stopLeScan();
        }
    }

    protected abstract void gotoScanDevice();

    protected void gotoQRcActivity() {
        // The LE scan runs while the QR screen is shown. The QR result is requested through the
        // host activity with QRCODE_REQUEST_CODE.
        scanner.startLeScan();
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(0).create();
        Intent intentScan = new Intent(getActivity(), QRScanKitActivity.class);
        intentScan.putExtra("ScanFormatValue", options.mode);
        getActivity().startActivityForResult(intentScan, QRCODE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the QR screen ends the LE scan started in gotoQRcActivity.
        if (requestCode == QRCODE_REQUEST_CODE) {//扫描返回
            stopScan();
        }
    }

}
