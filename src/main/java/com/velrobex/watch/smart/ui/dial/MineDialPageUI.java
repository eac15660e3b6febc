/*
 * Shows the dials installed on the watch as two lists, custom dials and market dials, and lets the
 * user add, edit, switch to and delete them. Loading takes two steps: getAllDialIDLists asks the
 * watch for its installed dial ids, and those ids are then passed to
 * NineSDK.watch().getAllInstallDials, which reports back to this fragment's onSuccess or onFailed.
 * Switching and editing first go through checkDailInstall, and its response code decides whether
 * switchDial runs or an editor or details page opens. Deletes wait for the confirm dialog in
 * delWatchDial. The isRefList flag gates reloads when the page becomes visible, and the
 * WearManager listeners added in onViewCreated are removed in onDestroy.
 */
package com.velrobex.watch.smart.ui.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.dial.WatchID;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.ui.dial.custom.DIAL;
import com.velrobex.watch.smart.ui.dial.my.CustomAdapter;
import com.velrobex.watch.smart.ui.dial.my.MyDialHeadView;
import com.velrobex.watch.smart.ui.dial.my.MyDialListView;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.AllInstalDial;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.InstallDial;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import npLog.nopointer.core.NpLog;

public class MineDialPageUI extends BasicFragment implements
        OnSwitchDialListener,
        OnRequestCallBack<AllInstalDial>,
        OnWearConnectCallBack<WearDevice> {

    private MyDialListView listView;
    /**
     * Set to true after the first lazy load and after each list result. onActivityResult sets it
     * to false while its own reload runs, so that onVisibleToUser does not start a second reload
     * at the same time.
     */
    private boolean isRefList;//是否刷新列表
    /**
     * Holds the call most recently started by getAllDialIDLists or switchDial; onDestroy cancels
     * whichever one was assigned last.
     */
    private ICall iCall;
    /**
     * Installed dial ids parsed from the watch's reply. It is null until the first
     * getAllDialIDLists response, and onActivityResult checks for that before using it.
     */
    private WatchID watchID;

    @Override
    protected int setContentView() {
        return R.layout.my_dial_tab_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.dialistview);
        // Both registrations are undone in onDestroy; without that the client would keep calling
        // back into a destroyed fragment.
        WearManager.getClient().addWearConnectCallBack(this);
        WearManager.getClient().addOnSwitchDialListener(this);
        WearDevice wearDevice = WearManager.getClient().getWearDevice();
        if (wearDevice == null) {
            // If no device is connected, the last known device still fills the header and list, so
            // the page is not empty while offline.
            wearDevice = WearManager.getClient().getLastDevice();
        }
        if (wearDevice != null) {
            listView.setHeadTypeView(wearDevice.getDeviceId());
            listView.setWearDevice(wearDevice);
        }
        //响应各种事件
        listView.setOnAddCustomListener(new View.OnClickListener() {
            //添加自定表盘
            @Override
            public void onClick(View v) {
                CustomDialModel model = new CustomDialModel();
                List<CustomDialModel> customDials =
                        listView.getCustomDials();
                WearDevice wearDevice = WearManager.getClient().getWearDevice();
                // The model is built first, but nothing happens without a live connection because
                // the editor needs the device fields set below.
                if (!WearManager.getClient().isConnected()) {
                    return;
                }
                if (wearDevice != null) {
                    model.setDevicetype(WBuild.matchCode(wearDevice.getDeviceId()).getName());
                    model.setDeviceid(wearDevice.getDeviceId());
                    model.setMac(wearDevice.getAddress());
                    model.setVersion(wearDevice.getVersion());
                }
                // With at least one custom dial present, the first one's watch and custom ids are
                // reused and the editor opens in edit mode with style NONE. Otherwise a fresh
                // model with style WHITE opens the editor. Both paths use request code 1179, which
                // onActivityResult checks.
                if (customDials.size() >= 1) {
                    CustomDialModel customDialModel = customDials.get(0);
                    model.setWatchid(customDialModel.getWatchid());
                    model.setCustomid(customDialModel.getCustomid());
                    model.setEltype(DIAL.BATTY_STYLE.NONE.getCode());
                    FRouter.build("/watch/CustomDialActivity")
                            .withBoolean("editcus", true)
                            .withSerializable("cumodel", model)
                            .navigation(getActivity(), 1179);
                    return;
                }
                model.setEltype(DIAL.BATTY_STYLE.WHITE.getCode());
                FRouter.build("/watch/CustomDialActivity")
                        .withSerializable("cumodel", model)
                        .navigation(getActivity(), 1179);
            }
        });
        //编辑自定义表盘
        listView.setEditCustomeItemDailListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter,
                                    View view, int position) {
                CustomDialModel model = (CustomDialModel) adapter.getItem(position);
                WearDevice wearDevice = WearManager.getClient().getWearDevice();
                if (!WearManager.getClient().isConnected()) {
                    return;
                }
                if (wearDevice != null) {
                    model.setDeviceid(wearDevice.getDeviceId());
                }
                // A tap on the custom item listView reports as selected, or any tap while delete
                // mode is on, does nothing.
                if (listView.isSelectCusItem(model.getWatchid()) || listView.isSwitchDelModel()) {
                    return;
                }
                checkDailInstall(model.getWatchid(), new OnSendCallBackIml<byte[]>() {
                    @Override
                    public void onLeResponse(LeResponse<byte[]> response) {
                        dismissLoading();
                        // Code 1 from checkDailInstall leads to a switch, and code 2 reopens the
                        // editor for this dial. Code 0 never reaches here because checkDailInstall
                        // handles it.
                        if (response.getCode() == 1) {
                            switchDial(model.getWatchid());
                            return;
                        }
                        dismissLoading();
                        if (response.getCode() == 2) {
                            FRouter.build("/watch/CustomDialActivity")
                                    .withBoolean("editcus", true)
                                    .withSerializable("cumodel", model)
                                    .navigation(getActivity(), 1179);
                        }
                    }
                });
            }
        });
        //删除自定表盘
        listView.setDelDialListener(new MyDialHeadView.OnDelDialListener() {
            @Override
            public void onDelItemClick(CustomAdapter adapter,
                                       CustomDialModel item, int position) {
                // The custom item listView reports as selected cannot be deleted; the tap is
                // ignored before any dialog appears.
                if (listView.isSelectCusItem(item.getWatchid())) {
                    return;
                }
                delWatchDial(item.getWatchid(), new OnSendCallBackIml<byte[]>() {
                    @Override
                    public void onLeResponse(LeResponse<byte[]> response) {
                        dismissLoading();
                        if (response.getCode() == 1) {
                            //删除服务端的编辑记录
                            adapter.removeAt(position);
                            // The server-side record is removed with a null callback, so the
                            // result of that request is not observed here.
                            NineSDK.watch().delCusDial(item.getCustomid(), null);
                            // Leaves delete mode once a row has been removed.
                            listView.switchDelModel(false);
                        }
                        showDelResult(response.getCode() == 1);
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoading();
                        FToast.showWarn(getActivity(),
                                getString(R.string.dial_del_fail));
                    }
                });
            }
        });
        listView.setOnDelInstDialListener(new MyDialListView.OnDelInstDialListener() {
            @Override
            public void onDelItemDialClick(InstallDial dial, int position) {
                // Same guard as for custom dials: the installed item listView reports as selected
                // is never offered for deletion.
                if (listView.isSelectInstallItem(dial.getWatchid())) {
                    return;
                }
                delWatchDial(dial.getWatchid(), new OnSendCallBackIml<byte[]>() {
                    @Override
                    public void onLeResponse(LeResponse<byte[]> response) {
                        dismissLoading();
                        if (response.getCode() == 1) {
                            //删除表盘
                            listView.removeInstallDial(position);
                        }
                        showDelResult(response.getCode() == 1);
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoading();
                        FToast.showWarn(getActivity(),
                                getString(R.string.dial_del_fail));
                    }
                });
            }
        });
        //点击已安装表盘
        listView.setOnInstallDialListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter,
                                    View view, int position) {
                InstallDial dial = (InstallDial) adapter.getItem(position);
                // Ignores taps on the selected installed dial and any tap while installed-dial
                // delete mode is active.
                if (listView.isSelectInstallItem(dial.getWatchid())
                        || listView.isInstalDelModel()) {
                    return;
                }
                checkDailInstall(dial.getWatchid(), new OnSendCallBackIml<byte[]>() {
                    @Override
                    public void onLeResponse(LeResponse<byte[]> response) {
                        // On code 1 the loading dialog stays open; switchDial dismisses it when
                        // the watch answers.
                        if (response.getCode() == 1) {
                            switchDial(dial.getWatchid());
                            return;
                        }
                        dismissLoading();
                        // Code 2 opens the market details page for this dial, keyed by its
                        // marketid.
                        if (response.getCode() == 2) {
                            FRouter.build("/watch/DialDetailsActivity")
                                    .withString("title", dial.getWatchname())
                                    .withInt("marketid", dial.getMarketid())
                                    .navigation();
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        // The first load shows a loading dialog. It is closed in onSuccess or onFailed, or in
        // getAllDialIDLists if the watch request fails.
        showLoading(getString(R.string.loading_text)).show();
        getAllDialIDLists();
        isRefList = true;
    }

    @Override
    protected void onVisibleToUser(boolean isVisible) {
        // Later visits reload the lists, but only once a load has finished and no onActivityResult
        // reload is pending.
        if (isRefList && isVisible) {
            getAllDialIDLists();
        }
    }

    private void getAllDialIDLists() {
        iCall = WearManager.getClient().getAllDialIDLists(new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                //查询所有安装的表盘id
                watchID = WatchID.formatWatchId(response.getBody());
                //获取安装表盘
                NineSDK.watch().getAllInstallDials(watchID.getWatchIds(),
                        MineDialPageUI.this);
            }

            @Override
            public void onLeFailure(int code, String msg) {
                dismissLoading();
                FToast.showWrong(getActivity(), getString(com.velrobex.watch.widgets.R.string.load_failed_text));
            }
        });
    }

    /**
     * Sends the switch command to the watch and reports the result as a toast. The list selection
     * itself is updated later through onSwitchDail when the client announces the new dial.
     */
    private void switchDial(int watchid) {
        iCall = WearManager.getClient().switchDial(watchid, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                // The reply can arrive after the fragment is detached, and getString would then
                // fail, so the toast is skipped.
                if (!isAdded()) {
                    return;
                }
                FToast.showSuccess(getActivity(),
                        getString(R.string.dial_switch_succsss));
                dismissLoading();
            }

            @Override
            public void onLeFailure(int code, String msg) {
                if (!isAdded()) {
                    return;
                }
                FToast.showWrong(getActivity(),
                        getString(R.string.dial_switch_fail));
                dismissLoading();
            }
        });
    }

    //检测表盘是否已安装
    private void checkDailInstall(int watchId, OnLeSendCallBack<byte[]> callBack) {
        // The loading dialog opened here is closed on failure in this method, or otherwise by the
        // caller's callback or by switchDial.
        showLoading(getString(R.string.dial_switch_ing)).show();
        WearManager.getClient().checkDialInstall(watchId, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                if (!isAdded()) {
                    return;
                }
                // Code 0 is handled here as a failure: the toast is shown and the caller only gets
                // onLeFailure(0, "fail"). Every other code goes to callBack.onLeResponse for the
                // caller to handle.
                if (response.getCode() == 0) {
                    dismissLoading();
                    FToast.showWrong(getActivity(),
                            getString(R.string.dial_switch_fail));
                    if (callBack != null) {
                        callBack.onLeFailure(0,"fail");
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onLeResponse(response);
                }
            }

            @Override
            public void onLeFailure(int code, String msg) {
                // Transport failures get the same toast and are then passed on with their original
                // code and message.
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                FToast.showWrong(getActivity(),
                        getString(R.string.dial_switch_fail));
                if (callBack != null) {
                    callBack.onLeFailure(code, msg);
                }
            }
        });
    }

    /**
     * The delete's outcome, in the success or the warning style; nothing once the page is gone
     * (getString needs it attached).
     */
    private void showDelResult(boolean deleted) {
        if (!isAdded()) {
            return;
        }
        if (deleted) {
            FToast.showSuccess(getActivity(), getString(R.string.dial_del_success));
        } else {
            FToast.showWarn(getActivity(), getString(R.string.dial_del_fail));
        }
    }

    /**
     * The watch only receives the delete command after the user confirms the dialog. If the dialog
     * is dismissed another way, callBack is never called.
     */
    private  void delWatchDial(int watchid,OnLeSendCallBack<byte[]> callBack){
        showMessageDialog(getString(R.string.dial_del_dialog_title),
                getString(R.string.dial_del_dialog_msg))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    //展示删除指令
                    showLoading(getString(R.string.dial_del_ing)).show();
                    WearManager.getClient().delectDial(watchid, callBack);
                })
                .show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1179; any other result, such as a
        // cancel, leaves the lists as they are.
        if (requestCode == 1179 &&
                resultCode == 1179) {
            isRefList = false;
            //刷新自定义列表
            int intExtra = data.getIntExtra("watchid", -1);
            if (watchID != null && intExtra > -1) {
                List<Integer> watchIds = watchID.getWatchIds();
               watchIds.add(intExtra);
                watchID.setWatchIds(removeDuplicates(watchIds));
            }
            //获取安装表盘
            if (watchID != null) {
                NineSDK.watch().getAllInstallDials(watchID.getWatchIds(),
                        this);
            } else {
                // Without parsed ids no server request is made, so the flag is reset at once and
                // the next visit reloads everything.
                isRefList = true;
            }
        }
    }

    //去重
    public static List<Integer> removeDuplicates(List<Integer> listWithDuplicates) {
        Set<Integer> uniqueElements = new HashSet<>(listWithDuplicates);
        List<Integer> listWithoutDuplicates = new ArrayList<>(uniqueElements);
        return listWithoutDuplicates;
    }

    @Override
    public void onSwitchDail(WearDevice device) {
        // Called when the watch changes dial. The list refreshes its device data and scrolls to
        // the new dial id.
        listView.setWearDevice(device);
        listView.scrollToWatchid(device.getDailId());
    }

    @Override
    public void onSuccess(AllInstalDial data) {
        // The dialog is closed before the isAdded check, so a detached page does not leave it
        // open.
        dismissLoading();
        if (!isAdded()) {
            return;
        }
        WearDevice wearDevice = WearManager.getClient().getWearDevice();
        if (wearDevice == null) {
            wearDevice = WearManager.getClient().getLastDevice();
        }
        // With no current or last device, -1 is passed to the header.
        int deviceId = wearDevice != null ? wearDevice.getDeviceId() : -1;
        listView.setHeadTypeView(deviceId);
        List<CustomDialModel> customWatch = data.getCustomWatch();
        listView.setCustomDials(customWatch);
        List<InstallDial> markets = data.getMarkets();
        listView.setInstallDials(markets);
        listView.setWearDevice(wearDevice);
        isRefList = true;
    }

    @Override
    public void onFailed(int code, Throwable t) {
        // The flag is reset even on failure so that the next visit retries the load.
        isRefList = true;
        NpLog.log("code = " + code);
        t.printStackTrace();
        dismissLoading();
        FToast.showWrong(getActivity(), getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WearManager.getClient().removeWearConnectCallBack(this);
        WearManager.getClient().removeOnSwitchDialListener(this);
        if (iCall != null) {
            iCall.cancel();
        }
    }

    @Override
    public void onConnectState(WearDevice device, int state) {

    }

    @Override
    public void onConnecting(WearDevice device) {

    }

    @Override
    public void onConnected(WearDevice device) {
        // Each new connection refreshes the device data and reloads both dial lists from the
        // watch's ids.
        listView.setWearDevice(device);
        getAllDialIDLists();
    }

    @Override
    public void onConnectFailed(WearDevice device, int errorCode, String errorMsg) {

    }
}
