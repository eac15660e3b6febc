/*
 * Drives the home screen of the watch app. It shows the watch's connection state, battery level,
 * sync progress and health cards, and fills them from two sources: the server's home data
 * (`netReqHomeData`) and the connected watch (`syncWearDatas`). Watch connect, sync, battery,
 * unbind and packet callbacks, network changes, login changes and workout-record events all end in
 * one of those two refresh paths. `homeData` holds the latest merged result. `LAST_TIME` and the
 * `TIME_KEY` preference decide how often the watch is synced and how many past days each sync
 * requests. The listeners added in `onViewCreated` stay registered with the shared managers until
 * `onDestroy` removes them.
 */
package com.velrobex.watch.ui.home;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.velrobex.watch.common.network.NetWorkManager;
import com.velrobex.watch.common.network.NetworkUtils;
import com.velrobex.watch.common.network.OnNetWorkListener;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.model.data.today.ToDayData;
import com.velrobex.watch.smart.model.weather.WatchWeather;
import com.velrobex.watch.smart.service.KeepService;
import com.velrobex.watch.smart.sport.api.OnTrainRecordListener;
import com.velrobex.watch.smart.sport.api.RecordManager;
import com.velrobex.watch.smart.sport.record.RecordModel;
import com.velrobex.watch.smart.ui.HBasicFragment;
import com.velrobex.watch.smart.ui.bond.UnBondCotroller;
import com.velrobex.watch.ui.EditCardActivity;
import com.velrobex.watch.ui.FunApplication;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.discover.WeatherFormatUtl;
import com.velrobex.watch.ui.home.adapter.CardEntity;
import com.velrobex.watch.ui.home.cardview.HomeCardView;
import com.velrobex.watch.ui.home.data.FormatToDayUtils;
import com.velrobex.watch.weather.WeatherManager;
import com.velrobex.watch.weather.service.OnWeatherListener;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.toolbar.ToolBarLayout;
import com.velrobex.watch.widgets.toolbar.ToolBarView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.util.BluetoohUtil;

import java.util.Arrays;
import java.util.List;

import npLog.nopointer.core.NpLog;

/**
 * Registers itself as the listener for every watch and app event it reacts to, so most methods
 * below are callbacks invoked by `WearManager`, `NetWorkManager`, `RecordManager` or
 * `WeatherManager`, not by this class.
 */
public class HomePagerUI extends HBasicFragment
        implements OnWearConnectCallBack<WearDevice>, OnSyncDataCallBack<HistoryAllData>,
        OnBattyCallBack, NestedScrollView.OnScrollChangeListener, OnUnBondCallBack, OnNetWorkListener, OnReceiveDataCallback<WearPacket>,
        OnTrainRecordListener, OnWeatherListener {

    private static final String TAG = "HomeCardPagerUI: ";
    private HomeCardView homeView;
    private ToolBarView mToolBar;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Time in milliseconds of the last throttled sync started by `timerUpdate`. It starts at
     * creation time, so the first throttled sync needs 15 seconds to pass; `onUnBonded` resets it
     * to 0 so the next check always passes.
     */
    private long LAST_TIME;
    /**
     * Preference key holding a timestamp: the last successful history sync, or the moment a
     * different watch connected or the watch was unbound. `calDataDay` measures from it.
     */
    private final String TIME_KEY = "dy";
    /**
     * Set when a workout ends while the page may be hidden; `onVisibleToUser` consumes it with a
     * one-day sync and clears it.
     */
    private boolean isTrainFinish;
    private SharedPreferences preferences;

    private static final String T_NAME = "tName";
    private static final String DATA_KEY = "data";

    /**
     * Minimum gap for `timerUpdate`: 15 * 1000 ms = 15 s.
     */
    private long INTERCAL = 15 * 1000L;
    /**
     * Latest home data from the server or merged from the watch's today data. It is re-rendered on
     * unit changes and on device-only failures, and nulled on logout.
     */
    private HomeData homeData;
    private ToolBarLayout toolBarLayout;


    @Override
    protected int setContentView() {
        return R.layout.home_card_page_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LAST_TIME = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NetWorkManager.work().regOnNetWorkCallBack(this);
        toolBarLayout = view.findViewById(R.id.toolbar_layout);
        mToolBar = view.findViewById(R.id.toolbar);
        homeView = view.findViewById(R.id.home_view);
        // The toolbar starts fully transparent; `onScrollChange` raises its alpha as the content
        // scrolls.
        toolBarLayout.getBackground().mutate().setAlpha(0);
        mToolBar.setTitleText(getString(R.string.ui_home_menu1));
        mToolBar.setLeftIcon(R.drawable.ic_scan);
        mToolBar.setLeftIconVisibility(View.VISIBLE);
        mToolBar.setRightIcon(R.drawable.ic_sync);
        mToolBar.setRightIconVisibility(View.VISIBLE);

        homeView.setOnScrollChangeListener(this);
        // All timestamps read by `calDataDay` live in this private preferences file.
        preferences = getActivity().getApplication().getSharedPreferences(T_NAME, Context.MODE_PRIVATE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        RecordManager.record().setOnTrainRecordListener(this);

        //手机端接收指令
        WearManager.getClient().addOnReceiveCallback(this);
        //添加电量监听
        WearManager.getClient().addOnBattyCallBack(this);
        //添加同步监听
        WearManager.getClient().addOnSyncDataCallBack(this);
        //连接状态回调
        WearManager.getClient().addWearConnectCallBack(this);
        WearManager.getClient().addOnUnBondCallBack(this);


        mToolBar.setOnLeftClickListener(v -> {
            showMenus(v);
        });
        mToolBar.setOnRightClickListener(v -> {
            NpLog.logAndSave("点击右上角同步按钮");
            // A manual tap asks for the widest range, days 0 through 29.
            syncWearDatas(0, 29);
        });

        homeView.setStepOnClickListener(v -> {
            // A true tag on the toolbar marks that a page which may change server-side data was
            // opened. The drink, weight and edit-card routes set it too, and `onVisibleToUser`
            // then refetches home data and clears the tag.
            mToolBar.setTag(true);
            FRouter.build("/ui/StepDataActivity").navigation();
        });

        homeView.setOnTrainDataListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FRouter.build("/watch/TrainAllRecordActivity").navigation();
            }
        });
        homeView.setOnAllRecordItemListener(v -> FRouter.build("/watch/TrainAllRecordActivity").navigation());
        homeView.setOnRecordItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row carries its `RecordHisModel` in its view tag, which is passed on
                // to the map page.
                RecordHisModel model = (RecordHisModel) v.getTag();
                FRouter.build("/watch/PathRecordMapActivity")
                        .withSerializable("record", model)
                        .navigation();
            }
        });
        homeView.setOnDataItemListener((v, type) -> FRouter.build("/health/DataChartActivity")//数据曲线图页面
                .withInt("type", type)
                .navigation());
        homeView.setOnCardItemListener((adapter, v, position) -> {
            CardEntity entity = (CardEntity) adapter.getItem(position);
            int itemType = entity.getItemType();
            // Item type 1 opens sleep details even during a sync; every other card is blocked
            // while a history sync runs.
            if (itemType == 1) {
                //睡眠详情
                FRouter.build("/ui/SleepDataActivity").navigation();
                return;
            }
            if (isSyncData()) {
                //正在同步数据 不可操作
                return;
            }
            int type = entity.getType();
            if (type == 11) {
                //心率详情界面
                FRouter.build("/health/HeartDataActivity").navigation();
            } else if (type == 12) {
                //血氧详情界面
                FRouter.build("/health/OxyDataActivity").navigation();
            } else if (type == 13) {
                //喝水详情界面
                mToolBar.setTag(true);
                FRouter.build("/health/DrinkWaterActivity").navigation();

            } else if (type == 14) {
                //体重详情界面
                mToolBar.setTag(true);
                FRouter.build("/health/weightactivity").navigation();
            }
        });
        homeView.setOnEditCardListener(v -> {
            //编辑卡片
            mToolBar.setTag(true);
            startActivity(new Intent(getActivity(), EditCardActivity.class));
        });
        homeView.setOnReConnectListener(v -> {
            // Reconnecting needs a login first, then Bluetooth permission and an enabled adapter,
            // then no connection attempt already in progress; each failed check stops here.
            if (!NineSDK.login().isLogin()) {
                //去登录
                FRouter.build("/login/tokendialog").navigation();
                return;
            }
            //检查蓝牙开关
            if (checkBluethEnable()) {
                return;
            }

            //正在连接则不重复连接
            if (WearManager.getClient().isConnecting()) {
                return;
            }
            // Reconnects to the device stored as last connected.
            WearDevice device = WearManager.getClient().getLastDevice();
            WearManager.getClient().connect(device, true);
        });
        homeView.setOnConnectListener(v -> FRouter.build("/watch/ScanDeviceActivity").navigation());
        homeView.setOnRefreshListener(() -> {
            // 停止旋转动画
            mToolBar.stopRotateAnimation(mToolBar.getRightIcon());
            NpLog.logAndSave("下拉刷新");
            // Pull-to-refresh syncs a short range, days 0 through 3.
            syncWearDatas(0, 3);
        });

        homeView.setOnHelpListener(v -> {
            FRouter.build("/watch/NewHelperActivity").navigation();
        });


        // Online means any network type above `NETWORK_NONE`.
        boolean connected = NetworkUtils.getNetWorkType(getActivity()) > NetworkUtils.NETWORK_NONE;
        // Online and logged in: only server data is loaded here. Offline: `syncWearDatas` takes
        // the today-data path if the watch is connected, or falls back to a server request if it
        // is not. Online but logged out loads nothing.
        if (NineSDK.login().isLogin() && connected) {
            //有网络先请求一次网络数据
            netReqHomeData();
        }
        if (!connected) {//无网络 只请求设备数据
            NpLog.logAndSave("无网络刷新数据");
            syncWearDatas(0, calDataDay());
        }
    }

    private void netReqHomeData() {
        NpLog.logAndSave("Data-开始请求网络数据 刷新首页数据");
        // The result arrives in `requestCallBack`, which stores it in `homeData` and renders it.
        NineSDK.data().getHomeData(requestCallBack);
    }


    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        //获取用户基本信息
        NineSDK.login().getUserinfo(null);

        //初始化设备数据
        WearDevice wearDevice = WearManager.getClient().getLastDevice();
        // Shows "not connected" by default; it is replaced below only when a last device is known.
        homeView.showTickUnConnect();
        if (wearDevice != null) {
            homeView.setTickDeviceName(wearDevice.getName());
            homeView.setTickBatty(wearDevice.getBatty());
            // Sleep cards are hidden when the stored device id is a W3 watch.
            homeView.setSleepDatasVisinlity(!WBuild.isW3Watch(wearDevice.getDeviceId()));
            //设置连接状态
            if (WearManager.getClient().isConnecting()) {
                homeView.showTickConnecting();
            } else if (WearManager.getClient().isConnected()) {
                homeView.showTickConnected();
            } else {
                homeView.showTickConnectFail();
            }
        }

    }

    @Override
    protected void onVisibleToUser(boolean isFirstVisible) {
        // Each step below runs only when `isFirstVisible` is true, and each one-shot flag (unit
        // edit, toolbar tag, background, training finish) is cleared after use.
        if (isFirstVisible) {
            WearDevice wearDevice = WearManager.getClient().getWearDevice();
            homeView.setTickBatty(wearDevice == null ? 0 : wearDevice.getBatty());
        }
        if (isFirstVisible && UnitSetting.isUnitEdit()) {
            //单位有改变 刷新页面
            homeView.setData(homeData);
            UnitSetting.setUnitEdit(false);
        }
        // The tag is null unless a page that may change data was opened; see the step-card
        // listener.
        Boolean refresh = (Boolean) mToolBar.getTag();
        //网络请求数据
        if (refresh != null && refresh && isFirstVisible) {
            netReqHomeData();
            mToolBar.setTag(null);
        }

        // Returning from the background triggers the throttled sync instead of an unconditional
        // one.
        if (isFirstVisible && FunApplication.isBackground) {
            timerUpdate();
            FunApplication.isBackground = false;
        }

        if (isFirstVisible && isTrainFinish) {
            NpLog.logAndSave("主动训练结束后刷新数据");
            syncWearDatas(0, 1);
            isTrainFinish = false;
        }

    }

    @Override
    public void onNetWorkState(int netWorkType) {
        // Regaining a network triggers a throttled refresh.
        if (netWorkType == NetworkUtils.NETWORK_NONE) return;
        //时间差刷新页面数据
        timerUpdate();
    }

    @Override
    public void onLogin(String token) {
        // An empty token does not trigger a request.
        if (TextUtils.isEmpty(token)) return;
        netReqHomeData();
    }

    @Override
    public void onLogout(boolean result) {
        homeData = null;
        homeView.setData(homeData);
    }

    private boolean checkBluethEnable() {
        // On Android 12 (S) and later, Bluetooth scanning needs the Bluetooth permission group;
        // earlier versions need location permission instead.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PermissionContract.Group.BLUETOOTH : PermissionContract.Group.LOCATION;
        if (!hasPermission(permissions)) {
            showPermissionDialog(getString(R.string.location_title), getString(R.string.location_text))
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        requestPermission(permissions, null);
                    }).setOnCancelListener((dialog, which) -> {
                dialog.dismiss();
            }).setOnBackOutside(false).showBottom();
            // Returns true whenever a dialog was shown, telling the caller to abort; false only
            // when permission is granted and the adapter exists and is on.
            return true;
        } else if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            //弹框开启蓝牙
            showPermissionDialog(getString(com.velrobex.watch.smart.R.string.bluetooth_uneable_title),
                    getString(com.velrobex.watch.smart.R.string.bluetooth_uneable_text))
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        if (bluetoothAdapter != null)
                            BluetoohUtil.enableBluetooth(getActivity(), bluetoothAdapter, 1231);
                    })
                    .showBottom();
            return true;
        }
        return false;
    }

    //================================手环连接状态回调=======================================
    @Override
    protected void gotoScanDevice() {
        FRouter.build("/watch/ScanDeviceActivity").navigation();
    }

    @Override
    public void onConnecting(WearDevice wearDevice) {
        if (wearDevice != null) {
            homeView.setTickDeviceName(wearDevice.getName());
            // Index 0 of the `connect_states` array is the connecting message shown in the
            // keep-alive notification.
            showNotifaction(wearDevice.getName(), 0);
        }
        homeView.showTickConnecting();
    }

    @Override
    public void onConnected(WearDevice device) {
        WearDevice lastDevice = WearManager.getClient().getLastDevice();
        // When a watch with a different address than the last device connects, `TIME_KEY` is set
        // to now. `calDataDay` then yields 1 (its lower clamp), so that watch's first sync covers
        // only days 0 to 1.
        if (device != null && lastDevice != null && device.getAddress() != null
                && !device.getAddress().equals(lastDevice.getAddress())) {
            //非上次连接的设备 要清空缓存
            preferences.edit().putLong(TIME_KEY, System.currentTimeMillis()).commit();
        }

        // Later SDK requests carry the connected watch's Bluetooth address and product id as
        // headers.
        NineSDK.api().addHeader("BlueAddr", device.getAddress());
        NineSDK.api().addHeader("DeviceType", device.getDevPid() + "");
        homeView.setTickBatty(device.getBatty());
        homeView.setTickDeviceName(device.getName());
        homeView.setSleepDatasVisinlity(!WBuild.isW3Watch(device.getDeviceId()));
        // Waits one second after connecting before showing the connected notification (index 2)
        // and starting a sync sized by `calDataDay`.
        homeView.postDelayed(() -> {
            showNotifaction(device.getName(), 2);
            NpLog.logAndSave("连接成功后1s开始同步数据");
            syncWearDatas(0, calDataDay());
        }, 1000);
    }

    @Override
    public void onConnectState(WearDevice device, int state) {
    }

    @Override
    public void onConnectFailed(WearDevice device, int code, String e) {
        //连接失败 UI 回到未连接
        homeView.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the view's thread. With no known last device, the UI falls back to "not
                // connected" with an empty device name; otherwise it shows "connect failed". Both
                // use notification index 1.
                WearDevice lastDevice = WearManager.getClient().getLastDevice();
                showNotifaction(lastDevice == null ? "" : lastDevice.getName(), 1);
                if (lastDevice == null) {
                    homeView.showTickUnConnect();
                    return;
                }
                homeView.showTickConnectFail();
            }
        });
    }

    //==============================数据同步回调========================================
    private int calDataDay() {
        //计算 缓存 与 当前时间 差
        long ctime = System.currentTimeMillis();
        // If no sync time is stored, the default equals now, so the day difference is computed
        // between two equal times.
        long dt = preferences.getLong(TIME_KEY, ctime);
        int days = DateTimeUtil.milliBetweenDay(ctime, dt);
        // Clamps to 1..29. For example, a difference of 5 days syncs days 0 to 5, a difference of
        // 40 days is cut to 29, and 0 or less becomes 1.
        if (days >= 29) days = 29;
        else if (days <= 0) days = 1;
        return days;
    }

    /**
     * Throttles repeated triggers. With the last sync at t, a call at t+10 s does nothing; a call
     * at t+16 s syncs and moves `LAST_TIME` to t+16 s.
     */
    private void timerUpdate() {
        //时间差刷新页面数据
        if (System.currentTimeMillis() - LAST_TIME >= INTERCAL) {
            LAST_TIME = System.currentTimeMillis();
            NpLog.logAndSave("间隔刷新数据");
            syncWearDatas(0, calDataDay());
        }
    }


    @Override
    public void onReceiveData(WearPacket wearPacket) {
        //训练结束后开始同步数据
        if (Arrays.equals(wearPacket.getId(), CMD.FINISH_REFLUSH.getBytes())) {
            // The packet id must match the bytes of `CMD.FINISH_REFLUSH`, and the page must be
            // visible; otherwise the packet is ignored.
            if (isVisibleToUser()) {
                NpLog.logAndSave("训练结束后开始同步数据");
                syncWearDatas(0, calDataDay());
            }
        }
    }

    /**
     * Fallback when there is no network: it asks the watch only for today's data and merges it
     * into the cached `homeData`, so nothing past today is refreshed.
     */
    private void noNetWorkSyncData() {
        NpLog.logAndSave("无网络情况下，只请求设备数据 然后刷新页面");
        WearManager.getClient().sendData(CMD.TODAY_DATA, null, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                homeView.setTickSyncProgress(100);
                homeView.setRefreshing(false);
                mToolBar.stopRotateAnimation(mToolBar.getRightIcon());

                if (WearManager.getClient().isConnected()) {
                    homeView.showTickConnected();
                } else {
                    homeView.showTickConnectFail();
                }
                // The response body is JSON text for `ToDayData`.
                String todayJson = new String(response.getBody());
                ToDayData todayData = new Gson().fromJson(todayJson, ToDayData.class);
                // Merges today's watch values into the current `homeData`, which may be null, and
                // replaces the cache with the result.
                HomeData homeData = FormatToDayUtils.formatToHomeData(getActivity(), HomePagerUI.this.homeData, todayData);
                HomePagerUI.this.homeData = homeData;
                homeView.setData(homeData);
            }

            @Override
            public void onLeFailure(int i, String errorInfo) {
                // On failure the last cached data is re-rendered, and the connection tick is reset
                // from the live connection state.
                homeView.setData(HomePagerUI.this.homeData);
                homeView.setRefreshing(false);
                mToolBar.stopRotateAnimation(mToolBar.getRightIcon());
                if (WearManager.getClient().isConnected()) {
                    homeView.showTickConnected();
                } else {
                    homeView.showTickConnectFail();
                }
            }
        });
    }

    /**
     * Chooses one of four paths. Not connected: request server data. History or today-data command
     * already running, or still connecting: stop the pull spinner only. Offline: today data only.
     * Otherwise: full sync from day `start` to day `end`.
     */
    private void syncWearDatas(int start, int end) {
        NpLog.logAndSave("start = " + start + " , end = " + end);
        if (!WearManager.getClient().isConnected()) {//没有连接   刷新一次网络数据
            netReqHomeData();
            return;
        }

        // Prevents a second sync from starting while a history sync, a today-data request or a
        // connection attempt is still in progress.
        if (WearManager.getClient().isExecute(WearCode.HISTORY) || WearManager.getClient().isConnecting() || WearManager.getClient().isExecute(CMD.TODAY_DATA.getBytes())) {
            homeView.setRefreshing(false);
            return;
        }
        if (NetworkUtils.getNetWorkType(getActivity()) <= NetworkUtils.NETWORK_NONE) {
            noNetWorkSyncData();
            return;
        }
        homeView.setTickSyncProgress(0);
        homeView.showTickSyncData();
        mToolBar.startRotateAnimation(mToolBar.getRightIcon());

        //先同步用户信息 再同步历史数据
        WearManager.syncUserData(NineSDK.login().getUserInfo(), new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse response) {
                // User info must reach the watch before the history request. History progress and
                // results come back through the `OnSyncDataCallBack` methods `onProgress`,
                // `onSuccess` and `onFailed`.
                WearManager.getClient().syncHistory(WearCode.TYPES, start, end, null);
            }

            @Override
            public void onLeFailure(int code, String e) {
                homeView.setRefreshing(false);
                FToast.showWrong(getContext(), getString(R.string.sync_fail_toast));
                mToolBar.stopRotateAnimation(mToolBar.getRightIcon());
                if (WearManager.getClient().isConnected()) {
                    homeView.showTickConnected();
                } else {
                    homeView.showTickConnectFail();
                }
            }
        });
    }


    //==============================解绑============================================
    @Override
    public void onUnBonded(LeResponse response) {
        // Zeroing `LAST_TIME` lets the next `timerUpdate` run at once. The `TIME_KEY` reset limits
        // the next `calDataDay` result to 1.
        LAST_TIME = 0;
        preferences.edit().putLong(TIME_KEY, System.currentTimeMillis()).commit();
        homeView.showTickUnConnect();
        showNotifaction("", 1);
    }

    @Override
    public void onUnBondState(int state) {

    }

    @Override
    public void onUnBondProgress(long id, long max, long position) {

    }

    @Override
    public void onUnBondFailed(int code, String message) {

    }

    //=========================首页数据刷新==========================================
    @Override
    public void onProgress(long id, long max, long progress) {
        // Percent from progress and max. For example, 3 of 12 gives 3 * 100 = 300, and 300 / 12 =
        // 25.
        int v = (int) ((int) progress * 100f) / (int) max;
        homeView.setTickSyncProgress(v);
    }

    /**
     * After a history sync succeeds, it records the sync time and refreshes from the server.
     * Unless an unbind is running, it then starts location (whose weather result is sent to the
     * watch in `onWeatherData`) and checks for newer watch firmware.
     */
    @Override
    public void onSuccess(LeResponse<HistoryAllData> response) {
        //保存同步时间
        long lastTime = System.currentTimeMillis();
        // Storing now as the sync time means the next `calDataDay` counts days from this sync.
        preferences.edit().putLong(TIME_KEY, lastTime).apply();

        homeView.setTickSyncProgress(100);
        homeView.setRefreshing(false);
        homeView.showTickConnected();
        mToolBar.stopRotateAnimation(mToolBar.getRightIcon());
        //网络请求最新数据
        netReqHomeData();

        //正在解绑时不定位 不检测更新
        if (UnBondCotroller.instance().isUnBondind()) return;
        NpLog.log("同步完成数据后开始定位");
        WeatherManager.weather().setOnWeatherListener(this);
        WeatherManager.weather().onStartLocation();

        NpLog.log("同步完成数据后检测更新");
        WearManager.getClient().checkNewBtVersion();
    }

    @Override
    public void onWeatherData(WeatherData weatherData) {
        //定位成功后发送天气数据到手环
        onSendWeatherJson(weatherData, WeatherManager.weather().getAddress(), null);
    }

    @Override
    public void onWeatherSubData(List<LiviIndexItem> liviIndexItems) {

    }

    @Override
    public void onAddress(Address address) {
    }

    @Override
    public void onLocation(MapLocation mapLocation) {

    }

    @Override
    public void onSyncing(WearDevice wearDevice) {

    }

    /**
     * Converts weather data and address into a `WatchWeather`, serializes it with Gson, and sends
     * the JSON to the watch. The `listener` parameter is not used; results are only logged.
     */
    private void onSendWeatherJson(WeatherData data, Address address, OnLeSendCallBack listener) {
        WatchWeather weather = WeatherFormatUtl.formatWeather(data, address);
        NpLog.log("weather = " + (new Gson().toJson(weather)));
        WearManager.getClient().syncWeather(
                new Gson().toJson(weather),
                new OnSendCallBackIml<byte[]>() {
                    @Override
                    public void onChanged(int state) {
                        super.onChanged(state);
                        NpLog.log("onChanged = " + state);
                    }

                    @Override
                    public void onLeResponse(LeResponse<byte[]> response) {
                        super.onLeResponse(response);
                        NpLog.log("onChanged = " + response);
                    }

                    @Override
                    public void onLeProgress(long max, long total, long progress) {
                        super.onLeProgress(max, total, progress);
                    }

                    @Override
                    public void onLeFailure(int i, String e) {
                        super.onLeFailure(i, e);
                        NpLog.log("error = " + i + " , e = " + e);
                    }
                }
        );
    }


    /**
     * Server home-data result. On success it replaces the cache and renders it. On failure a
     * connected watch triggers the device-only refresh; otherwise the cards are cleared with null.
     */
    private OnRequestCallBack<HomeData> requestCallBack = new OnRequestCallBack<HomeData>() {
        @Override
        public void onSuccess(HomeData homeData) {
            NpLog.logAndSave("Data-首页刷新网络数据结果 = " + new Gson().toJson(homeData));
            homeView.setRefreshing(false);
            HomePagerUI.this.homeData = homeData;
            homeView.setData(homeData);
        }

        @Override
        public void onFailed(int code, Throwable e) {
            NpLog.logAndSave("Data-首页刷新网络数据异常 = code = " + code + " , e = " + e.getMessage());
            homeView.setRefreshing(false);
            if (WearManager.getClient().isConnected()) {
                noNetWorkSyncData();
            } else
                homeView.setData(null);
        }
    };

    /**
     * History sync failure: it shows a toast, resets the spinner and tick, then still refreshes
     * from the server so the page is not left stale.
     */
    @Override
    public void onFailed(int code, String e) {
        homeView.setRefreshing(false);
        FToast.showWrong(getContext(), getString(R.string.sync_fail_toast));
        mToolBar.stopRotateAnimation(mToolBar.getRightIcon());
        if (WearManager.getClient().isConnected()) {
            homeView.showTickConnected();
        } else {
            homeView.showTickConnectFail();
        }
        //刷新一次首页
        netReqHomeData();
    }

    @Override
    public void onBatty(int batty) {
        homeView.setTickBatty(batty);
    }

    /**
     * Returns true, and shows a one-button notice, while the watch's history command is still
     * running; callers then skip their action.
     */
    private boolean isSyncData() {
        if (WearManager.getClient().isExecute(WearCode.HISTORY)) {
            //正在同步
            showMessageDialog(getString(com.velrobex.watch.smart.R.string.dev_sync_msg))
                    .setTitleText(getString(com.velrobex.watch.smart.R.string.dev_sync_title))
                    .setConfirmText(getString(com.velrobex.watch.smart.R.string.dialog_know))
                    .setMode(MessageDialog.MODE_SINGLE)
                    .setOnConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return true;
        }
        return false;
    }

    //======================================================================
    private void showNotifaction(String deviceName, int type) {
        // The type indexes the `connect_states` string array: 0 connecting, 1 disconnected or
        // failed, 2 connected. The device name is appended and the text is passed to the
        // keep-alive service.
        String[] mes = getResources().getStringArray(R.array.connect_states);
        KeepService.startMainService(getActivity().getApplication(), mes[type] + deviceName);
    }

    @Override
    public void onDestroy() {
        // Removes the listeners added in `onViewCreated`, so the shared managers stop calling this
        // destroyed fragment.
        super.onDestroy();
        RecordManager.record().removeOnTrainRecordListener(this);
        WearManager.getClient().removeWearConnectCallBack(this);
        WearManager.getClient().removeOnSyncDataCallBack(this);
        WearManager.getClient().removeOnBattyCallBack(this);
        WearManager.getClient().removeOnUnBondCallBack(this);
        WearManager.getClient().removeOnReceiveCallback(this);
        NetWorkManager.work().unregOnNetWorkCallBack(this);
    }


    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Alpha rises from 0 to 255 over the toolbar height plus 50 dp. For example, with a 150 px
        // bar and density 3, a 150 px scroll gives 150 / 300 * 255 = 127.5, which is cast to 127.
        float i = (scrollY * 1.0f / (toolBarLayout.getBarHeight() + dpTopx(50f))) * 255f;
        if (i <= 0) i = 0;
        else if (i >= 255) i = 255;
        toolBarLayout.getBackground().mutate().setAlpha((int) i);
    }

    private int dpTopx(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to nearest. For example, 50 dp at density 2.75 gives
        // 137.5 + 0.5 = 138 px.
        return (int) ((dp * dm.density) + 0.5f);
    }

    /**
     * Only sets the flag; the one-day sync runs later in `onVisibleToUser`.
     */
    @Override
    public void onFinish(RecordModel model) {
        //每一次运动结束
        isTrainFinish = true;
    }

    @Override
    public void onRecording(MapLocation location, RecordModel model) {
    }

    @Override
    public void onRecordTime(String time, long milliseconds) {

    }

    @Override
    public void onWatchRecord(int state) {

    }

    @Override
    public void onUpdateDevNotify(RecordModel model) {

    }
}
