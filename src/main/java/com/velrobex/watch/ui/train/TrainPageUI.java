/*
 * Shows the training start page: an AMap map view, a GPS signal icon, tabs choosing the training
 * type, and a TrainMaskerView overlay with target, settings, start and return-to-position buttons.
 * The chosen target is kept as a TargetItem in the overlay's tag; setting a target passes it to
 * RecordManager and formats its label, and starting training copies it and the selected tab's type
 * into a RecordModel before opening the training screen. Starting first checks the wearable's
 * connection and sync state, then location permission, location service and, on API 29 and later,
 * background location, each failed gate showing a dialog. The fragment forwards its lifecycle to
 * the map view and, as the registered record listener, clears the target when a session finishes.
 */
package com.velrobex.watch.ui.train;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.TextureMapView;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionUtil;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.music.wigets.toast.MToast;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.dialog.DeviceConnectionDialog;
import com.velrobex.watch.smart.dialog.TargetCusDialog;
import com.velrobex.watch.smart.dialog.TargetDialog;
import com.velrobex.watch.smart.model.train.TargetItem;
import com.velrobex.watch.smart.sport.api.OnTrainRecordListener;
import com.velrobex.watch.smart.sport.api.RecordManager;
import com.velrobex.watch.smart.sport.record.RecordModel;
import com.velrobex.watch.smart.train.view.GpsIconView;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.tabLayout.TabLayout;
import com.bralelio.net.NineSDK;

import java.util.List;

public class TrainPageUI extends BasicFragment implements AMapLocationListener, OnTrainRecordListener {

    /**
     * Set to true once the user answers the background-location dialog with either button; after
     * that the background check is skipped for this fragment instance.
     */
    private boolean enableBack;

    private GpsIconView mGpsView;
    private TextureMapView textureMapView;
    private TrainMaskerView trainMaskerView;
    private TabLayout tabLayout;

    /**
     * Owns the map and location logic: created in onViewCreated, then used for moveLocation and
     * isLocation.
     */
    private TrianOption trianOption;
    /**
     * Indexed by the selected tab position: tab 0 gives 1, tab 1 gives 0, tab 2 gives 2.
     */
    private int[] trainType;
    private ImageView ivHomeSport;

    @Override
    protected int setContentView() {
        return R.layout.train_page_ui;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        textureMapView = rootView.findViewById(R.id.tmapview);
        trainMaskerView = rootView.findViewById(R.id.trainmasker);
        mGpsView = rootView.findViewById(R.id.train_gps_riss);
        tabLayout = rootView.findViewById(R.id.toptablayout);
        ivHomeSport = rootView.findViewById(R.id.iv_home_sport);


        AMapUtilCoreApi.setCollectInfoEnable(false);
        // The map view needs its lifecycle forwarded, so this pairs with the onResume, onPause,
        // onSaveInstanceState and onDestroy calls below.
        textureMapView.onCreate(savedInstanceState);
        trianOption = new TrianOption();
        trianOption.onCreate(getActivity(), textureMapView.getMap());
        // Registering this fragment makes onLocationChanged update the GPS icon with each location
        // fix.
        trianOption.setMapLocationListener(this);

        String[] arr = getResources().getStringArray(R.array.target_arr_text);
        // One tab is created per string in target_arr_text, but startTrianSport indexes this
        // three-entry array by tab position, so that resource must have at most three items.
        trainType = new int[] {1, 0, 2};
        for (int i = 0; i < arr.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(arr[i]);
            tabLayout.addTab(tab);
        }
        // The listener does nothing; the selected tab is read only when training starts.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        trainMaskerView.setOnTargetClickListener(v -> {
            //设置目标
            if (whetherToConnect()) {
                // The tag holds the last confirmed TargetItem, or null before any target is set
                // and after onFinish clears it.
                TargetItem targetItem = (TargetItem) trainMaskerView.getTag();
                showTargetDialog(targetItem);
            }
        });
        trainMaskerView.setOnSettingCallBack(v -> {
            //运动设置
            if (whetherToConnect()) {
                FRouter.build("/watch/TrainSettingActivity").navigation();
            }
        });
        trainMaskerView.setOnStartClickListener(v -> {
            //开始训练
            if (!checkLocationPermission()) return;
            startTrianSport();

        });
        trainMaskerView.setOnReturnPositionClickListener(v -> {
            //移动到当前位置
            trianOption.moveLocation();
        });
    }


    @Override
    protected void onVisibleToUser(boolean isVisibleToUser) {
        // Locates once when the page becomes visible with permission granted, skipping it if
        // TrianOption already has a location.
        if (isVisibleToUser && hasPermission(PermissionContract.Group.LOCATION)) {
            if (!trianOption.isLocation()) {
                //进行定位
                trianOption.moveLocation();
            }
        }
    }

    private void showDeviceConnectionDialog() {
        new DeviceConnectionDialog(getActivity()).setOnDeviceConnectionListener(new
                DeviceConnectionDialog.OnDeviceConnectionListener() {
            @Override
            public void onConfirm() {
                FRouter.build("/watch/ScanDeviceActivity").navigation();
            }
        }).show();
    }

    private void showTargetDialog(TargetItem targetItem) {
        new TargetDialog(getActivity()).setTarget(targetItem).setOnConFirmlListener((d, item) -> {
            d.dismiss();
            // The tag is stored before the value check, so even an item with value 0 becomes the
            // current target.
            trainMaskerView.setTag(item);
            // A value of 0 opens the custom target editor instead of saving; for type 0 the value
            // is scaled by 1000, so 5 becomes 5000 for RecordManager and setTargetMode.
            if (item.getValue() != 0) {
                int type = item.getType();
                float value = item.getValue();
                if (type == 0) {
                    value = value * 1000;
                }
                RecordManager.record().setTarget(type, value, null);
                setTargetMode(type, value);
            } else {
                showEditTargetDialog(item);
            }
        }).show();
    }

    /**
     * Applies the edited target with the same type 0 scaling as showTargetDialog but without the
     * zero check, so any edited value is saved.
     */
    private void showEditTargetDialog(TargetItem targetItem) {
        new TargetCusDialog(getActivity())
                .setTargetItem(targetItem).
                setOnTargeEditListener((cusDialog, target) -> {
            cusDialog.dismiss();
            trainMaskerView.setTag(target);
            int type = target.getType();
            float value = target.getValue();
            if (type == 0) {
                value = value * 1000;
            }
            RecordManager.record().setTarget(type, value, null);
            setTargetMode(type, value);
        }).show();
    }


    //判断是否连接手环
    private boolean whetherToConnect() {
        // Returns true only when no HISTORY task is running, the client is connected and it is not
        // still connecting; a running sync shows a toast, otherwise the connection dialog opens.
        if (WearManager.getClient().isExecute(WearCode.HISTORY)) {
            MToast.show(getActivity(), getActivity().getString(R.string.dev_sync_title));
            return false;
        }
        if (!WearManager.getClient().isConnected() || WearManager.getClient().isConnecting()) {
            showDeviceConnectionDialog();
            return false;
        }
        return true;
    }

    /**
     * 开始训练
     */
    private void startTrianSport() {
        //判断是否连接手环
        if (WearManager.getClient().isExecute(WearCode.HISTORY)) {
            MToast.show(getActivity(), getActivity().getString(R.string.dev_sync_title));
            return;
        }
        if (!WearManager.getClient().isConnected() || WearManager.getClient().isConnecting()) {
            showDeviceConnectionDialog();
        } else {
            // When no target has been set the tag is null and the record model's target fields are
            // left untouched.
            TargetItem targetItem = (TargetItem) trainMaskerView.getTag();
            RecordModel recordModel = new RecordModel();
            int index = tabLayout.getSelectedTabPosition();
            // Turns the tab position into the train type through the trainType mapping.
            recordModel.setTrainType(trainType[index]);
            if (targetItem != null) {
                int type = targetItem.getType();
                float value = targetItem.getValue();
                // Same type 0 scaling by 1000 as when the target was set, since the tag keeps the
                // unscaled dialog value.
                if (type == 0) value = value * 1000;
                recordModel.setTargetType(type);
                recordModel.setTargetValue(value);
            }
            // Registered before opening the training screen so onFinish reaches this page;
            // onDestroy removes it.
            RecordManager.record().setOnTrainRecordListener(this);
            RecordManager.record().setRecordSource(recordModel);
            FRouter.build("/watch/TrainActivity").navigation();
        }
    }

    private boolean checkLocationPermission() {
        // Three gates run in order: location permission, location service, then background
        // location; each failure shows a bottom dialog and returns false.
        if (!hasPermission(PermissionContract.Group.LOCATION)) {
            showPermissionDialog(getString(com.velrobex.watch.smart.R.string.train_location_title),
                    getString(com.velrobex.watch.smart.R.string.train_location_text))
                    .setOnConfirmListener((d, v) -> {
                        d.dismiss();
                        //请求定位权限
                        requestPermission(PermissionContract.Group.LOCATION, new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // Only moves the map to the current location once all location
                                // permissions are granted; training is not started here.
                                if (isAll) {
                                    trianOption.moveLocation();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {

                            }
                        });
                    }).showBottom();
            return false;
        }
        if (!PermissionUtil.isLocationEnabled(getActivity())) {
            //定位服务未开启
            showPermissionDialog(getString(com.velrobex.watch.smart.R.string.location_service_title),
                    getString(com.velrobex.watch.smart.R.string.train_location_service_text))
                    .setOnConfirmListener((d, v) -> {
                        d.dismiss();
                        PermissionUtil.gotoLcationStting(getActivity());
                    }).showBottom();
            return false;
        }
        // Background location is a separate permission from API 29, so earlier versions skip this
        // gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !enableBack) {
            String[] alwaysLocationPermission = {"android.permission.ACCESS_BACKGROUND_LOCATION"};
            if (!hasPermission(alwaysLocationPermission)) {
                String title = getString(com.velrobex.watch.smart.R.string.train_back_location_title);
                String text = getString(com.velrobex.watch.smart.R.string.train_back_location_text);
                // Confirming requests the permission with no callback, so training does not start
                // by itself; cancelling starts training directly, and enableBack makes the
                // re-entered check skip this gate.
                showPermissionDialog(title, text).setOnConfirmListener((dialog12, which) -> {
                    dialog12.dismiss();
                    enableBack = true;
                    requestPermission(alwaysLocationPermission, null);
                }).setOnCancelListener((dialog1, which) -> {
                    dialog1.dismiss();
                    enableBack = true;
                    startTrianSport();
                }).showBottom();
                return false;
            }
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        textureMapView.onResume();
        // The block below sets visibility again in both branches, so the final state depends only
        // on the login and connection check.
        if (!NineSDK.login().isLogin()) {
            textureMapView.setVisibility(View.GONE);
            ivHomeSport.setVisibility(View.VISIBLE);
        }
        // whetherToConnect is checked first, so each resume while disconnected or syncing shows
        // its toast or connection dialog, even when logged out.
        if (whetherToConnect() && NineSDK.login().isLogin()) {
            textureMapView.setVisibility(View.VISIBLE);
            ivHomeSport.setVisibility(View.GONE);
        } else {
            textureMapView.setVisibility(View.GONE);
            ivHomeSport.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        textureMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        textureMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The record listener is removed so a later onFinish no longer reaches this destroyed
        // page; the map view is destroyed after the fragment's own teardown.
        RecordManager.record().removeOnTrainRecordListener(this);
        super.onDestroy();
        textureMapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The GPS icon shows AMap's accuracy status, not a raw signal strength.
        mGpsView.setGpsRssi(aMapLocation.getGpsAccuracyStatus());
    }

    @Override
    public void onLocation(MapLocation location) {

    }

    @Override
    public void onFinish(RecordModel model) {
        // Posted to the UI thread because it updates views; clearing the tag means the next start
        // carries no target.
        getActivity().runOnUiThread(() -> {
            trainMaskerView.setTag(null);
            trainMaskerView.setTargetValueShow(R.string.set_targ_title);
        });
    }


    @Override
    public void onUpdateDevNotify(RecordModel model) {

    }

    @Override
    public void onWatchRecord(int status) {

    }

    @Override
    public void onRecording(MapLocation model, RecordModel recordModel) {

    }

    @Override
    public void onRecordTime(String time, long timeMillis) {

    }

    public void setTargetMode(int targetType, float targetValue) {
        // Types outside 0 to 2 return early because they index the three-entry unit array.
        if (targetType < 0 || targetType > 2) {
            return;
        }
        String[] targetUnit = {UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale)
                , getString(com.velrobex.watch.smart.R.string.target_cal_unit),
                getString(com.velrobex.watch.smart.R.string.target_m_unit)};
        String targetText = getString(com.velrobex.watch.smart.R.string.train_target_text);
        // For types 0 to 2 the value is replaced by one of the branches below, which also decide
        // its rounding.
        String value = String.format("%1$.1f", targetValue);
        if (targetType == 2) {
            value = String.valueOf((int) targetValue);
        }
        if (targetType == 0) {
            // Type 0 arrives scaled by 1000, so 5000 is divided back to 5.0 and formatted with the
            // km unit text.
            value = UnitSetting.unitKm().formatKmValue(targetValue / 1000);
        }
        if (targetType == 1) {
            // Types 1 and 2 are truncated, not rounded: 330.7 shows as 330.
            value = String.valueOf((int) targetValue);
        }
        // The value and its unit text are inserted into the train_target_text format string and
        // shown on the overlay label.
        targetText = String.format(targetText, value + targetUnit[targetType]);
        trainMaskerView.setTargetValueShow(targetText);
    }

}
