/*
 * Shows the watch-device page: it draws the last or current watch in a DeviceInfoView and sends
 * each tile, toolbar icon and button to another screen through FRouter routes. onViewCreated
 * registers the fragment with the wear client (connection, battery, dial, unbind and OTA
 * callbacks) and with Bluetooth and network receivers, and onDestroy removes every one of them.
 * Most clicks first pass the same guards: the mask view must be hidden, no history sync may be
 * running and, for some, a device must be present. The AI chat tile shows a loading state guarded
 * by a 30-second timeout, and reconnect checks login, runtime permissions and whether Bluetooth is
 * on, in that order.
 */
package com.velrobex.watch.smart.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velrobex.watch.common.PageControl;
import com.velrobex.watch.common.network.NetworkUtils;
import com.velrobex.watch.common.permission.NsPermissionUtil;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.velrobex.watch.smart.server.aigc.client.OnAiLoginCallBack;
import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBackIml;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;
import com.velrobex.watch.smart.service.NoticeService;
import com.velrobex.watch.smart.ui.model.ItemGroup;
import com.velrobex.watch.smart.utils.NoticeUtils;
import com.velrobex.watch.smart.view.DeviceInfoView;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.toolbar.ToolBarView;
import com.bralelio.net.NetworkReceiver;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.ota.OtaBTModel;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.scanner.BluetoothChange;
import com.alvivik.wear.util.BluetoohUtil;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;

import java.util.List;

import npLog.nopointer.core.NpLog;

/**
 * Implements six listener interfaces, and onViewCreated registers the fragment for each one, so
 * every callback below updates infoView for the matching event.
 */
public class DevicePagerUI extends HBasicFragment implements
        OnWearConnectCallBack<WearDevice>,
        OnUnBondCallBack,
        OnSwitchDialListener,
        BluetoothChange.OnBluetoothListener,
        NetworkReceiver.OnNetworkListener,
        OnBattyCallBack {

    private static final String TAG = "DevicePagerUI: ";
    private ToolBarView mToolBar;
    private DeviceInfoView infoView;
    /**
     * Created once with the fragment, registered with the activity in onViewCreated and
     * unregistered in onDestroy.
     */
    private final BluetoothChange bluetoothChange = new BluetoothChange();
    /**
     * Can be null when the device has no Bluetooth adapter, so the reconnect path checks it for
     * null before calling isEnabled.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Kept only so showSwitchHomeDialog can dismiss the dialog it showed before opening a new one.
     */
    private MessageDialog messageDialog;
    /**
     * Time in milliseconds of the last tile click that passed the debounce. It starts at 0, so the
     * first click always passes.
     */
    private long lastclick;

    @Override
    protected int setContentView() {
        return R.layout.device_page_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBar = view.findViewById(R.id.toolbar);
        infoView = view.findViewById(R.id.deviceinfoview);

        mToolBar.setTitleText(getString(R.string.ui_page_dev_title));
        mToolBar.setLeftIcon(com.velrobex.watch.widgets.R.drawable.ic_scan);
        mToolBar.setLeftIconVisibility(View.VISIBLE);
        mToolBar.setRightIcon(R.drawable.wic_dev_list);
        mToolBar.setRightIconVisibility(View.VISIBLE);
        // The right icon opens the list of previous devices, whatever the connection state.
        mToolBar.setOnRightClickListener(view1 -> FRouter.build("/watch/LastDeviceActivity").navigation());
        // The center switch icon and its handler are set only when PageControl allows the headset
        // page, so otherwise the center icon has no click action.
        if(PageControl.isShowHeadsetPage()){
            mToolBar.setCenterIcon(R.mipmap.icon_switch_devhome);
            mToolBar.setOnCenterClickListener(view1-> showSwitchHomeDialog());
        }
        mToolBar.setOnLeftClickListener(view1 -> showMenus(view1));
        // Registered with the activity and unregistered in onDestroy. onNetworkChange redraws the
        // cached device when the network returns.
        NetworkReceiver.register(getActivity(), this);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothChange.register(getActivity());
        bluetoothChange.setBluetoothListener(this);

        // Draws the remembered device at once, before any connection callback arrives, so the page
        // is not blank while the client connects.
        WearDevice lastDevice = WearManager.getClient().getLastDevice();
        infoView.showDeviceInfo(lastDevice);

        // Each callback added here is removed in onDestroy. A new registration needs a matching
        // removal, or the client keeps calling into a destroyed fragment.
        WearManager.getClient().addWearConnectCallBack(this);
        WearManager.getClient().addOnBattyCallBack(this);
        WearManager.getClient().addOnSwitchDialListener(this);
        WearManager.getClient().addOnUnBondCallBack(this);
        WearManager.getClient().addOnOTABTUpdateCallBack(updateCallBackIml);

        // Does nothing while the mask is shown, while history is syncing (isSyncData also shows
        // its dialog) or when no device is current. Otherwise it asks for notification-listener
        // access, or opens the notify page if that access is already on.
        infoView.setNoticeViewListener(view1 -> {
            if (infoView.isVisibilityMaskView())
                return;
            WearDevice wearDevice = WearManager.getClient().getWearDevice();
            if (isSyncData() || wearDevice == null) {
                return;
            }
            if (!NoticeUtils.isNLServiceEnabled(getActivity())) {
                showOpenNotifaction(true);
            } else {
                FRouter.build("/watch/NotifyActivity").navigation();
            }

        });


        infoView.setOnItemClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Debounce example: a click at t=1000 sets lastclick; a tap at t=1700 differs by
                // 700 ≤ 800 and is dropped, and one at t=1801 passes. lastclick is updated before
                // the mask and sync checks, so a click those checks reject still starts a new 800
                // ms window.
                if (System.currentTimeMillis() - lastclick <= 800) {
                    return;
                }
                lastclick = System.currentTimeMillis();
                if (infoView.isVisibilityMaskView())
                    return;
                if (isSyncData()) {
                    return;
                }
                // Dispatches by the tile's route: the camera tile goes through a permission check,
                // the AI chat tile through AI channel setup, and every other tile opens its route
                // directly.
                ItemGroup item= (ItemGroup) adapter.getItem(position);
                if(item.getUrl().equals("/watch/XCameraActivity")){
                    openXCamera(item);
                }else if(item.getUrl().equals("/watch/AIChatActivity")){
                    /**检查aichannel*/
                    showLoading(getText(R.string.loading_text)).show();
                    // The handler is created on the first AI chat click. Removing failureRun
                    // before posting it again keeps only one timeout pending after repeated taps;
                    // after 30*1000 = 30000 ms it hides the loading and shows a failure toast
                    // unless a callback removed it first.
                    if(handler==null){
                        handler=new Handler();
                    }
                    handler.removeCallbacks(failureRun);
                    handler.postDelayed(failureRun,30*1000);
                    String aichannel = item.getAichannel();
                    NpLog.log("channel = "+aichannel);
                    // The "CHAT GPT" channel uses the stored API key directly with no login. When
                    // that key is empty, the timeout and loading are cleared and the chat page
                    // opens without switching the channel.
                    if("CHAT GPT".equals(aichannel)) {
                        String apiKey = AIGCManager.chat().getAPIKey();
                        if(TextUtils.isEmpty(apiKey)){
                            handler.removeCallbacks(failureRun);
                            dismissLoading();
                            goToOptionPage(item);
                            return;
                        }
                        // Both outcomes clear the timeout and the loading; the chat page opens
                        // only when the channel switch reports success, and otherwise a
                        // load-failed warning is shown.
                        AIGCManager.chat().setChannel(item.getAichannel(), apiKey, new IAIChannelChangeCallback() {
                            @Override
                            public void onChange(boolean b, String s) {
                                NpLog.logAndSave("切换AI模型 result= " + b+" , s= "+s);
                                handler.removeCallbacks(failureRun);
                                dismissLoading();
                                if(b) {
                                    goToOptionPage(item);
                                }else{
                                    FToast.showWarn(getActivity(),getResources().getString(R.string.load_failed_text));
                                }
                            }
                        });
                    }else {
                        // Any other channel logs in first. Only after the login succeeds is the
                        // API key read and the channel switched to the tile's aichannel.
                        AIGCManager.chat().onLogin(new OnAiLoginCallBack<AiAuthMode>() {
                            @Override
                            public void onAiSuccess(AiAuthMode aiAuthMode) {
                                // The timeout is removed as soon as the login succeeds, so the
                                // setChannel call that follows is not covered by it; the loading
                                // is dismissed in that call's onChange.
                                handler.removeCallbacks(failureRun);
                                String apiKey = AIGCManager.chat().getAPIKey();
                                AIGCManager.chat().setChannel(item.getAichannel(), apiKey, new IAIChannelChangeCallback() {
                                    @Override
                                    public void onChange(boolean b, String s) {
                                        NpLog.logAndSave("切换AI模型 result= " + b+" , s= "+s);
                                        dismissLoading();
                                        if(b) {
                                            goToOptionPage(item);
                                        }else{
                                            FToast.showWarn(getActivity(),getResources().getString(R.string.load_failed_text));
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onAiFail(String s) {
                                // On login failure the login's message string is shown as the
                                // warning text.
                                handler.removeCallbacks(failureRun);
                                dismissLoading();
                                FToast.showWarn(getActivity(),s);
                            }
                        });
                    }
                }else{
                    goToOptionPage(item);
                }
            }
        });
        infoView.setAddDeviceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks count only while the add-device view is visible, so a hidden view that
                // still gets a click does nothing.
                if(!infoView.isVisibilityAddView()){
                    return;
                }
                FRouter.build("/watch/ScanDeviceActivity").navigation();
            }
        });

        infoView.setOnDailManagerListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same guards as the notice view: mask hidden, no history sync, and a
                // current device.
                if (infoView.isVisibilityMaskView()) {
                    return;
                }
                WearDevice wearDevice = WearManager.getClient().getWearDevice();
                if (isSyncData() || wearDevice == null) {
                    return;
                }
                NpLog.log("表盘管理 -> WBuild.isW3Watch:" + !WBuild.isW3Watch(wearDevice.getDeviceId()));
                // Picks the dial screen by device id: a non-W3 watch opens FaceManageActivity and
                // a W3 watch opens W3DailListActivity.
                FRouter.build(!WBuild.isW3Watch(wearDevice.getDeviceId()) ?
                        "/watch/FaceManageActivity" :
                        "/watch/W3DailListActivity")
                        .navigation();

            }
        });

        infoView.setReConnectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reconnecting needs a logged-in account; otherwise the token dialog route opens
                // and nothing else runs.
                if (!NineSDK.login().isLogin()) {
                    FRouter.build("/login/tokendialog").navigation();
                    return;
                }


                // On Android 12 (S) and later the Bluetooth permission group is checked, and on
                // older versions the location group. In both cases the request passes a null
                // callback and the click returns, so connecting takes another tap once the
                // permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!hasPermission(PermissionContract.Group.BLUETOOTH)) {
                        String[] bluetooth = PermissionContract.Group.BLUETOOTH;
                        showPermissionDialog(getString(R.string.location_title),getString(R.string.location_text))
                                .setOnConfirmListener((dialog, which) -> {
                                    dialog.dismiss();
                                    requestPermission(bluetooth,null);
                                })
                                .setOnCancelListener((dialog, which) -> dialog.dismiss())
                                .setOnBackOutside(false)
                                .showBottom();
                        return;

                    }
                } else {
                    if (!hasPermission(PermissionContract.Group.LOCATION)) {
                        String[] location = PermissionContract.Group.LOCATION;
                        showPermissionDialog(getString(R.string.location_title),getString(R.string.location_text))
                                .setOnConfirmListener((dialog, which) -> {
                                    dialog.dismiss();
                                    requestPermission(location,null);
                                })
                                .setOnCancelListener((dialog, which) -> dialog.dismiss())
                                .setOnBackOutside(false)
                                .showBottom();
                        return;
                    }
                }


                // Connects only when an adapter exists, is enabled and no connection is already in
                // progress, and always targets the last remembered device.
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    if (WearManager.getClient().isConnecting())
                        return;
                    WearDevice lastDevice = WearManager.getClient().getLastDevice();
                    WearManager.getClient().connect(lastDevice, true);
                } else {

                    // With Bluetooth off or missing, the user is asked to enable it.
                    // onActivityResult here handles only NoticeUtils.REQUEST_CODE, so it ignores
                    // the request code passed to enableBluetooth.
                    showPermissionDialog(getString(R.string.bluetooth_uneable_title),
                            getString(R.string.bluetooth_uneable_text))
                            .setOnConfirmListener((dialog,which)->{
                                dialog.dismiss();
                                BluetoohUtil.enableBluetooth(getActivity(),bluetoothAdapter,1231);
                            }).showBottom();
                }
            }
        });

        infoView.setUnBondClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding shows a confirm dialog and then only opens the unbind screen. The
                // unbind result comes back later through onUnBonded.
                if (infoView.isVisibilityMaskView())
                    return;
                if (isSyncData()) {
                    return;
                }
                showMessageDialog(getString(R.string.unbind_dialog_title),
                        getString(R.string.unbind_dialog_msg))
                        .setOnConfirmListener((dialog, which) -> {
                            dialog.dismiss();
                            FRouter.build("/watch/UnBondWearAcitivty").navigation();
                        })
                        .show();
            }
        });

    }

    /**
     * Opens the camera tile at once if camera permissions are already held. Otherwise it explains
     * and then requests CAMERA alone on Android 13 (TIRAMISU) and later, or the
     * storage-plus-camera group on older versions.
     */
    private void openXCamera(ItemGroup item) {
        if(NsPermissionUtil.hasCameraPermissions(getActivity())){
            goToOptionPage(item);
        }else {
            String[] permission;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission = new String[]{
                        android.Manifest.permission.CAMERA};
            } else {
                permission = PermissionContract.Group.STORAGE_CAMERA;
            }
            showPermissionDialog(getString(R.string.camera_permission_tite), getString(R.string.camera_permission_msg)).setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        requestPermission(permission, new OnPermission() {
                            @Override
                            public void hasPermission(List<String> permissions, boolean all) {
                                // The page opens only when every requested permission is granted;
                                // a partial grant leaves the user on this page.
                                if (all) {
                                    goToOptionPage(item);
                                }
                            }

                            @Override
                            public void noPermission(List<String> permissions, boolean never) {
                                // After a permanent denial an information dialog is shown, but
                                // only while the fragment is still attached.
                                if (never) {
                                    if (!isDetached()) {
                                        showMessageDialog(getString(R.string.camera_refuse_msg), "")
                                                .setMode(1)
                                                .setConfirmText(getString(R.string.dialog_know))
                                                .setOnConfirmListener((dialog, which) -> dialog.dismiss())
                                                .show();
                                    }
                                }
                            }
                        });
                    }).
                    setOnBackOutside(false)
                    .showBottom();
        }
    }

    /**
     * Sets the firmware-update badge from an OTA version reply, and does nothing once the activity
     * is gone or finishing.
     */
    private OnOTABTUpdateCallBackIml updateCallBackIml = new OnOTABTUpdateCallBackIml() {
        @Override
        public void onVersion(LeResponse<OTAVersion> result, boolean is) {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                return;
            }
            OTAVersion ota = result.getBody();
            OtaBTModel otaBTModel = ota.getOtaBTModel();
            // A model in the body takes priority. Without one, the first Bluetooth model is used
            // only when is is true and the list is non-empty; when is is false, the && stops
            // before the list is touched.
            if (otaBTModel == null) {
                //蓝牙
                List<OtaBTModel> btModels = ota.getBtModels();
                if (is && btModels.size() != 0) {
                    otaBTModel = btModels.get(0);
                } else {
                    otaBTModel = null;
                }
            }

            // Example: the body has no model, is=true and btModels holds two entries, so entry 0
            // is taken and the badge turns on. With is=false the badge turns off even when a model
            // exists. The badge-on update is posted to the UI thread.
            if (otaBTModel != null && is) {
                getActivity().runOnUiThread(()->infoView.setFirmwareNew(true));
            }else{
                infoView.setFirmwareNew(false);
            }
        }
    };

    /**
     * Runs the first time the page is shown. It sets the notice switch from the saved wear
     * setting, then draws the connection state: with no current device it shows disconnected;
     * while connecting it shows connecting with the device's bind flag and returns; when connected
     * it shows connected. A device that is neither connecting nor connected leaves the view
     * unchanged.
     */
    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {



        WearSetting wearSetting = WearManager.getClient().getWearSetting();
        if (wearSetting != null) {
            infoView.noticeSwitch().setChecked(wearSetting.isOpenNotice());
        }
        WearDevice wearDevice = WearManager.getClient().getWearDevice();
        if (wearDevice == null) {
            infoView.showDisConnected();
        } else {
            if(WearManager.getClient().isConnecting()){
                infoView.showConnecting(wearDevice.isBind());
                return;
            }
            if(WearManager.getClient().isConnected()){
                infoView.showConnected();
            }
        }
    }

    /**
     * Stays null until the first AI chat click, which is why onDestroy checks it before removing
     * failureRun.
     */
    Handler handler;
    /**
     * Timeout action for the AI chat setup: it hides the loading and shows a load-failed toast.
     * Every path that finishes the setup removes it first.
     */
    Runnable failureRun=new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            FToast.showWarn(getActivity(),getResources().getString(R.string.load_failed_text));
        }
    };


    @Override
    protected void gotoScanDevice() {

    }

    /**
     * Each time the page becomes visible, the device info is redrawn only when connected, a device
     * exists and the network type is positive. The battery level is refreshed whenever a device
     * exists, even offline.
     */
    @Override
    protected void onVisibleToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            WearDevice wearDevice = WearManager.getClient().getWearDevice();
            if (WearManager.getClient().isConnected() &&
                    wearDevice != null
                    && NetworkUtils.getNetWorkType(getActivity()) > 0) {
                infoView.showDeviceInfo(wearDevice);
            }
            if (wearDevice != null) {
                infoView.setBatty(wearDevice.getBatty());
            }

        }

    }

    /**
     * Returns true while the client is running a HISTORY command, and shows a one-button info
     * dialog on every such call. Callers treat true as a reason to abort the click.
     */
    private boolean isSyncData() {
        if (WearManager.getClient().isExecute(WearCode.HISTORY)) {
            showMessageDialog(getString(R.string.dev_sync_msg))
                    .setTitleText(getString(R.string.dev_sync_title))
                    .setConfirmText(getString(R.string.dialog_know))
                    .setMode(1)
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


    @Override
    public void onConnecting(WearDevice device) {
        // Always passes false to showConnecting, whereas onLazyInitView passes the device's bind
        // flag.
        infoView.showConnecting(false);
    }

    @Override
    public void onConnected(WearDevice device) {
        infoView.showDeviceInfo(device);
        infoView.showConnected();

    }

    @Override
    public void onConnectState(WearDevice device, int code) {

    }

    @Override
    public void onConnectFailed(WearDevice device, int margin, String msg) {

        // A failure always shows the disconnected state. If no last device is remembered, the
        // unbound UI is shown on top of that.
        WearDevice lastDevice = WearManager.getClient().getLastDevice();
        infoView.showDisConnected();//表盘显示断开
        if (lastDevice == null) {
            infoView.showUnBondUI();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only NoticeUtils.REQUEST_CODE is handled. The listener-service state from NoticeUtils sets the
        // switch and is written back into the wear setting.
        if (requestCode == NoticeUtils.REQUEST_CODE) {
            boolean noticeEnable = NoticeUtils.onActivityResult(getActivity(), requestCode, NoticeService.class);
            infoView.noticeSwitch().setChecked(noticeEnable);
            WearSetting setting = WearManager.getClient().getWearSetting();
            if (setting != null) {
                setting.setOpenNotice(noticeEnable);
                WearManager.getClient().upDateWearSetting(setting);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes every registration made in onViewCreated, plus the pending AI timeout, so no
        // callback or delayed toast reaches this fragment after it is destroyed.
        super.onDestroy();
        WearManager.getClient().removeOnSwitchDialListener(this);
        WearManager.getClient().removeOnBattyCallBack(this);
        if (handler != null) {
            handler.removeCallbacks(failureRun);
        }
        WearManager.getClient().removeWearConnectCallBack(this);
        WearManager.getClient().removeOnUnBondCallBack(this);
        WearManager.getClient().removeOnOTABTUpdateCallBack(updateCallBackIml);
        bluetoothChange.unregister(getActivity());
        NetworkReceiver.unregister(getActivity());
    }

    //表盘切换
    @Override
    public void onSwitchDail(WearDevice wearDevice) {
        // A dial change redraws the whole device card from the device the client passes in.
        infoView.showDeviceInfo(wearDevice);
    }

    @Override
    public void onUnBondProgress(long current, long total, long speed) {

    }

    @Override
    public void onUnBondFailed(int code, String msg) {
    }

    @Override
    public void onUnBondState(int state) {

    }

    @Override
    public void onUnBonded(LeResponse result) {
        // Only a completed unbind changes the UI; the progress, failure and state callbacks leave
        // it as it is.
        infoView.showUnBondUI();
    }

    //蓝牙开关变化

    @Override
    public void onChanged(boolean isEnalbe, int blueState) {
        // Turning Bluetooth off during a connection attempt is ignored. Every other change,
        // including turning it off when not connecting, asks the client to connect to the last
        // device again.
        if(WearManager.getClient().isConnecting()&&!isEnalbe){
            return;
        }
        WearDevice lastDevice = WearManager.getClient().getLastDevice();
        WearManager.getClient().connect(lastDevice, true);

    }

    @Override
    public void onBatty(int batty) {
        Log.e(TAG, "UI onBatty: "+batty );
        // Logged at error level under TAG, then drawn on the info view.
        infoView.setBatty(batty);
    }


    @Override
    public void onNetworkChange(boolean isNetWork, int netType) {//网络状态发生改变
        if (isNetWork) {
            // On network return the view's cached device is redrawn; nothing happens if no device
            // is cached or when the network is lost.
            WearDevice wearDevice = infoView.getCacheDevice();
            if (wearDevice != null) {
                infoView.showDeviceInfo(wearDevice);
            }
        }
    }


    private void showSwitchHomeDialog(){
        // Dismisses and drops any earlier dialog first, so repeated taps on the center icon never
        // stack two switch dialogs.
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(getActivity());
        messageDialog.setCancelText(getString(com.velrobex.watch.widgets.R.string.dialog_text_cancel));
        messageDialog.setConfirmText(getString(com.velrobex.watch.widgets.R.string.dialog_text_confirm));
        messageDialog.setTitleText(getString(R.string.hs_switch_headset_title));
        messageDialog.setMessage(getString(R.string.hs_switch_headset_message));
        messageDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
        });
        messageDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming opens the headset home route; cancelling only closes the dialog.
                FRouter.build("/headset/HeadsetHomeActivity").navigation();
            }
        });
        messageDialog.show();
    }


    /**
     * Cancelling sets the notice switch back to off. Confirming asks NoticeUtils to request
     * listener access, and onActivityResult handles the reply when it arrives with
     * NoticeUtils.REQUEST_CODE.
     */
    private void showOpenNotifaction(boolean isChecked) {
        showMessageDialog(getString(com.velrobex.watch.common.R.string.permission_title), getString(R.string.notifcation_persson))
                .setConfirmText(getString(com.velrobex.watch.widgets.R.string.permission_ok))
                .setOnBackOutside(true)
                .setOnCancelListener((dialog, which) -> {
                    dialog.dismiss();
                    infoView.noticeSwitch().setChecked(false);
                }).setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    NoticeUtils.requestPermission(getActivity(), NoticeService.class);
                }).show();
    }


    private void hasOpenNotice(boolean isChecked) {
        WearSetting wearSetting = WearManager.getClient().getWearSetting();
        wearSetting.setOpenNotice(isChecked);
        WearManager.getClient().upDateWearSetting(wearSetting);
        if (isChecked) {
            NoticeUtils.requestPermission(getActivity(), NoticeService.class);
        } else {
            NoticeUtils.unNableListenerService(getActivity(), NoticeService.class);
        }
    }


    /**
     * A null or empty route does nothing. Otherwise the tile is passed to the target page as the
     * serializable extra "item".
     */
    private void goToOptionPage(ItemGroup item) {
        String url = item.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FRouter.build(url).withSerializable("item",item).navigation();
    }



}
