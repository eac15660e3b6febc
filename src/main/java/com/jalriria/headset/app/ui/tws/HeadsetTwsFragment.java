/*
 * Home screen for a pair of TWS earbuds: it shows battery, version and connection state, and leads
 * to translation, call recording, recording, history, device search and firmware upgrade.
 * initEvent binds and starts HeadsetTWSService. Once it connects, register attaches an info
 * callback and a connection-state callback, whose results reach updateInfo and the headset view on
 * the UI thread. Most feature buttons go through checkUse, which requires a login, a connected
 * GATT link and a successful enable request before running the action. The call-record button
 * sends a state query and waits for the HeadsetMode reply, tracked by isQueryCallState. onDestroy
 * removes the callbacks, clears the OTA callback and unbinds.
 */
package com.jalriria.headset.app.ui.tws;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindFragment;
import com.jalriria.headset.app.databinding.FragmentHeadsetTwsBinding;
import com.jalriria.headset.app.ui.device.HeadsetSearchActivity;
import com.jalriria.headset.app.ui.history.HistoryActivity;
import com.jalriria.headset.app.ui.tws.callrecord.CallRecordActivity;
import com.jalriria.headset.app.ui.tws.ota.HeadsetOTAActivity;
import com.jalriria.headset.app.ui.tws.ota.HeadsetOTAHelper;
import com.jalriria.headset.app.ui.tws.sli.record.SLIRecordActivity;
import com.jalriria.headset.app.utils.DevInfoHelper;
import com.jalriria.headset.ble.headset.core.HeadsetFunction;
import com.jalriria.headset.ble.headset.data.HeadsetAIModeMacs;
import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.ble.headset.data.HeadsetMode;
import com.jalriria.headset.ble.headset.data.HeadsetVersion;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.service.HeadsetTWSService;
import com.jalriria.headset.service.TWSGattManager;
import com.jalriria.headset.sp.SpManager;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.headset.HeadsetOtaFirmware;
import com.bralelio.net.request.OnRequestCallBack;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import java.util.concurrent.atomic.AtomicBoolean;

import npLog.nopointer.core.NpLog;

public class HeadsetTwsFragment extends BaseBindFragment<FragmentHeadsetTwsBinding> {

    @Override
    protected ViewBinding loadBinding(LayoutInflater inflater) {
        return FragmentHeadsetTwsBinding.inflate(inflater);
    }

    /**
     * 是否启用通话录音
     */
    private boolean isONCall=true;
    /**
     * 是否需要获取通话状态
     */
    private AtomicBoolean isQueryCallState=new AtomicBoolean(false);

    @Override
    protected void init(Bundle savedInstanceState) {
        // Clears any call-state query left pending from earlier, so a late HeadsetMode reply
        // cannot open the call-record screen.
        isQueryCallState.set(false);
        binding.includeTitle.barview.setTitleText(R.string.hs_headset_tws_title);
        binding.includeTitle.barview.setCenterIcon(R.mipmap.icon_switch_devhome);
        // isONCall is never reassigned here, so the history button and the call-record entry are
        // enabled; the else branch runs only if that field is changed.
        if(isONCall){
            binding.includeTitle.barview.setRightIcon(R.mipmap.ico_tws_history);
            binding.includeTitle.barview.setOnRightClickListener((view)->{
                checkUse(()->{
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                });

            });
            binding.headsetView.enableRecordCall();
        }else{
            binding.headsetView.disableRecordCall();
        }
        initEvent();
    }

    private void initEvent(){
        //点击切换设备
        binding.includeTitle.barview.setOnCenterClickListener((view)->{showSwitchHomeDialog();});

        binding.headsetView.onTransClick((view)->{
            checkUse(()->{
                startActivity(new Intent(getActivity(), HeadsetCfgActivity.class));
            });
        });

        binding.headsetView.onRecordCallClick((view)->{
            checkUse(()->{
                //先查询状态
                if(twsService!=null){
                    // The flag is set before the query so that updateInfo treats the next
                    // HeadsetMode reply as requested; with the service unbound, the tap does
                    // nothing after checkUse.
                    isQueryCallState.set(true);
                    twsService.queryCallState();
                }
            });
        });

        binding.headsetView.onRecordClick((view)->{
            checkUse(()->{
                startActivity(new Intent(getActivity(),SLIRecordActivity.class));
            });
        });

        binding.headsetView.toConnectHeadset((view)->{
            startActivityForResult(new Intent(getActivity(), HeadsetSearchActivity.class),100);
        });

        binding.headsetView.findViewById(R.id.ivDebug).setOnClickListener((v) -> {
        });

        binding.headsetView.setOtaCallback((v)->{
            startActivityForResult(new Intent(getActivity(),HeadsetOTAActivity.class),200);
        });

        // Set on the shared helper instance and cleared in onDestroy; reports that arrive after
        // the host activity is gone are dropped, and the view update is posted to the UI thread.
        HeadsetOTAHelper.getInstance().setCheckCallback(new HeadsetOTAHelper.OnCheckCallback() {
            @Override
            public void onNewFirmware(HeadsetOtaFirmware firmware) {
                if(getActivity()==null){
                    return;
                }else if(getActivity().isDestroyed()){
                    return;
                }else if(getActivity().isFinishing()){
                    return;
                }

                getActivity().runOnUiThread(()->{
                    binding.headsetView.showNewFirmware(firmware);
                });
            }
        });

        // Binding comes last, after every click handler and the OTA callback are in place.
        connStartService();
    }

    HeadsetTWSService twsService;

    /**
     * Guards unbindService so onDestroy unbinds at most once; it is set as soon as bindService is
     * requested.
     */
    private boolean isServiceBound;

    ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            twsService=((HeadsetTWSService.ServiceBind)iBinder).getBind();
            Logger.log("服务连接上 = "+componentName);
            Logger.log("服务连接上 = "+twsService);
            // Callbacks are attached only once the binder arrives, since register needs the
            // service reference.
            register();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.log("服务断开 = "+componentName);
            twsService=null;
        }
    };

    TWSGattManager.OnHeadsetInfoCallback onHeadsetInfoCallback=new TWSGattManager.OnHeadsetInfoCallback() {
        @Override
        public void onGetInfo(Object data) {
            // Info can arrive while the activity is finishing or destroyed; such reports are
            // dropped before they touch the binding.
            if(getActivity()==null){
                return;
            }else if(getActivity().isFinishing()){
                return;
            }else if(getActivity().isDestroyed()){
                return;
            }
            getActivity().runOnUiThread(()->{
                updateInfo(null,null,data);
            });

            if(data instanceof HeadsetAIModeMacs){
                DevInfoHelper.init();
            }
        }
    };

    /**
     * Handles one info report by its runtime type, and must run on the UI thread because it
     * updates the view; any other type is ignored.
     */
    private void updateInfo(String mac,HeadsetFunction headsetFunction,Object bizData){
        if(bizData instanceof HeadsetBattery){
            HeadsetBattery battery=((HeadsetBattery)bizData);
            binding.headsetView.updateBattery(battery);
        }else if(bizData instanceof HeadsetVersion){
            HeadsetVersion version= ((HeadsetVersion)bizData);
            binding.headsetView.updateVersion(version);
            //检查从设备固件升级
            HeadsetOTAHelper.getInstance().check(version);
        }else if(bizData instanceof HeadsetMode){
            // A HeadsetMode reply acts only while a query is pending, and the flag is cleared
            // first, so one query opens at most one screen or dialog; mode 1 opens call recording
            // and any other value shows the dialog.
            if(isQueryCallState.get()){
                isQueryCallState.set(false);
                HeadsetMode mode=((HeadsetMode)bizData);
                if(mode.mode==1){
                    startActivity(CallRecordActivity.class);
                }else{
                    showNotCallState();
                }
            }
        }else if(bizData instanceof HeadsetAIModeMacs){
            DevInfoHelper.init();
        }
    }

    /**
     * Shared by both dialogs; each show method dismisses the previous one first, so this field
     * holds at most one open dialog.
     */
    private MessageDialog messageDialog;

    void showNotCallState(){
        if(messageDialog!=null){
            messageDialog.dismiss();
            messageDialog=null;
        }

        messageDialog=new MessageDialog(getActivity());
        messageDialog.setConfirmText(getString(R.string.dialog_know));
        messageDialog.setMode(1);
        messageDialog.setTitleText(getString(R.string.not_call_state_title));
        messageDialog.setMessage(getString(R.string.not_call_state_message));
        messageDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        messageDialog.show();
    }

    private void showSwitchHomeDialog(){
        if(messageDialog!=null){
            messageDialog.dismiss();
            messageDialog=null;
        }

        messageDialog=new MessageDialog(getActivity());
        messageDialog.setCancelText(getString(com.velrobex.watch.widgets.R.string.dialog_text_cancel));
        messageDialog.setConfirmText(getString(com.velrobex.watch.widgets.R.string.dialog_text_confirm));
        messageDialog.setTitleText(getString(R.string.hs_switch_watch_title));
        messageDialog.setMessage(getString(R.string.hs_switch_watch_message));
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
                // Confirming leaves this screen through the "/ui/homeactivity" route.
                FRouter.build("/ui/homeactivity").navigation();
            }
        });
        messageDialog.show();
    }

    @Override
    public void onDestroy() {
        // Removes the info and connection callbacks while the service reference is still held. If
        // the service never connected, nothing was registered.
        if(twsService!=null){
            twsService.unRegisterOnHeadsetInfoCallback(onHeadsetInfoCallback);
            twsService.unRegisterConnStateCallback(onConnStateCallback);
        }
        // Clears the shared helper's callback so it no longer reaches this destroyed fragment.
        HeadsetOTAHelper.getInstance().setCheckCallback(null);
        // The fragment is still attached to its activity during onDestroy, so the unbind goes
        // through the same activity that bound.
        if(isServiceBound){
            isServiceBound=false;
            getActivity().unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            if(twsService!=null) {
                // Reconnects to the saved TWS address on every resume while the link is down;
                // before the service binds nothing happens, and any exception is only printed.
                if(!twsService.isGattConnected()) {
                    twsService.connectDevice(SpManager.Headset.getTWSMac());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 是否已经连接上了
     * 未连接上去提示用户去连接
     */
    protected boolean isConnectHeadset(){
        boolean isConnect=false;
        try{
            // When the service is not yet bound this call throws on the null reference; the catch
            // counts that as not connected, which also shows the connect prompt.
            isConnect=twsService.isGattConnected();
        }catch (Exception e){
            e.printStackTrace();
            isConnect=false;
        }


        //gatt 状态不正确，提示连接耳机
        if(!isConnect){
            showNotConnectHeadset();
        }

        return isConnect;
    }

    /**
     * 提示 去连接设备
     */
    void showNotConnectHeadset(){
        String title=getString(R.string.hs_not_connect_headset);
        String ok=getString(R.string.hs_dialog_number_empty_ok);
        showMessageDialog(title,"").setMode(1)
                .setConfirmText(ok)
                .setOnConfirmListener((d,i)->{
                    d.dismiss();
                }).show();
    }

    /**
     * 点击功能之前,先检查权限
     * 判断是否登录
     * 判断是否已经连接上设备
     * 判断是否有效
     */
    protected void checkUse(Runnable callBack){
        // Checks run in order and stop at the first failure: without a login the login route
        // opens, without a link the prompt shows, and only after both pass is loading shown and
        // the enable request sent with the saved serial number.
        if(!NineSDK.login().isLogin()){
            //未登录
            FRouter.build("/login/loginactivity").navigation();
            return;
        }

        //是否已经连接上了
        if(!isConnectHeadset()){
            return;
        }

        showLoading(R.string.loading_text);
        String snCode= SpManager.Headset.getSNCode();
        NineSDK.headset().isEnable(snCode,//字符串类型（必须），
                new OnRequestCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean userInfo) {
                        // Responses that arrive after the host activity is gone are dropped.
                        if(getActivity()==null||getActivity().isFinishing()||getActivity().isDestroyed()){
                            return;
                        }
                        getActivity().runOnUiThread(()->{
                            dismissLoading();
                        });

                        // The action is invoked on the thread that delivered the response, right
                        // after the loading dismissal is posted to the UI thread.
                        if(callBack!=null){
                            callBack.run();
                        }
                    }
                    @Override
                    public void onFailed(int code, Throwable throwable) {
                        if(getActivity()==null||getActivity().isFinishing()||getActivity().isDestroyed()){
                            return;
                        }
                        // On failure, loading is dismissed and an error toast is shown; the action
                        // does not run.
                        getActivity().runOnUiThread(()->{
                            dismissLoading();
                            String msg=getResources().getString(R.string.hs_headset_error);
                            FToast.showWrong(getActivity(), msg);
                        });
                    }
                });
    }



    /**
     * Binding gives this fragment the service reference, while startService keeps the service
     * running after the fragment unbinds; isServiceBound is set on request, before any connection
     * arrives.
     */
    public void connStartService() {
        Intent intent=new Intent(getActivity(), HeadsetTWSService.class);
        getActivity().bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
        isServiceBound=true;
        getActivity().startService(intent);
    }

    /**
     * Kept so onDestroy can unregister the same instance that register created.
     */
    private TWSGattManager.OnHeadsetConnStateCallback onConnStateCallback;

    void register(){
        if(twsService!=null){
            twsService.registerOnHeadsetInfoCallback(onHeadsetInfoCallback);
            twsService.registerConnStateCallback(onConnStateCallback = new TWSGattManager.OnHeadsetConnStateCallback() {
                @Override
                public void onState(String mac, CommonBleConnState state) {
                    // Any state change cancels a pending call-state query, even for another
                    // address, because the lifecycle and address filters run after this.
                    isQueryCallState.set(false);
                    NpLog.log("mac = "+mac);
                    NpLog.log("SpManager.Headset.getMac() = "+SpManager.Headset.getTWSMac());

                    if(getActivity()==null){
                        return;
                    }else if(getActivity().isFinishing()){
                        return;
                    }else if(getActivity().isDestroyed()){
                        return;
                    }

                    // Only the saved TWS address updates the view, and an empty or different
                    // address is ignored; every state other than CONNECTED shows the disconnected
                    // view.
                    if(TextUtils.isEmpty(mac)||!mac.equals(SpManager.Headset.getTWSMac())){
                        return;
                    }
                    getActivity().runOnUiThread(()->{
                        if(state== CommonBleConnState.CONNECTED){
                            binding.headsetView.showConnectedView();
                        }else{
                            binding.headsetView.showDisConnectedView();
                        }
                    });
                }
            });
        }
    }
}
