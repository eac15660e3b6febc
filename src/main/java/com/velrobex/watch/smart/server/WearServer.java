/*
 * Acts as the single entry point an app uses to drive a paired watch. The constructor starts
 * WearKitAPI and NineSDK, builds the bond, data-sync, dial, OTA, file and EPO helpers, registers a
 * receiver for phone notifications and, when logged in, reconnects to the last device. Most public
 * methods delegate to one helper and store the returned ICall in iCall, which isExecuted and the
 * notification listener read to tell whether a dial, OTA or MP3 transfer is running. Incoming
 * watch packets reach onReceiveData, which forwards them to the app, EPO and dial handlers and
 * answers battery, find-phone and time requests itself. relese undoes the constructor's
 * registrations.
 */
package com.velrobex.watch.smart.server;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.client.iml.ICallIml;
import com.velrobex.watch.smart.epo.EPOManager;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.model.notice.NotifyParams;
import com.velrobex.watch.smart.notice.NotifyBroadcastReceiver;
import com.velrobex.watch.smart.notice.NotifyEnty;
import com.velrobex.watch.smart.server.binota.OTAUpManager;
import com.velrobex.watch.smart.server.data.DataHistSynCall;
import com.velrobex.watch.smart.server.data.ISyncDataCall;
import com.velrobex.watch.smart.server.dial.DialApiManager;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.ota.OTAManager;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.request.BondWearApi;
import com.velrobex.watch.smart.server.request.IBondWearApi;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.server.request.OTACall;
import com.velrobex.watch.smart.server.request.SendFileCall;
import com.velrobex.watch.smart.server.request.WearCall;
import com.velrobex.watch.smart.service.NoticeService;
import com.velrobex.watch.smart.sound.RingtonePlayer;
import com.velrobex.watch.smart.utils.NoticeUtils;
import com.bralelio.net.NineSDK;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.Arrays;

import npLog.nopointer.core.NpLog;

/**
 * Implements IWearServer for callers and registers itself both as WearKitAPI's packet receiver and
 * as a connection listener on BondWearApi, so it sits between the SDK and the app's callbacks.
 */
public class WearServer implements IWearServer
        , OnReceiveDataCallback<WearPacket>
        , OnWearConnectCallBack<WearDevice> {
    private Context context;
    /**
     * Last call started through this object. Most call methods overwrite it, so isExecuted and the
     * busy checks only see the newest one. It stays null until the first call and keeps its old
     * value when sendDataMessage fails early.
     */
    private ICall iCall;

    private WearPreferences preferences;
    private OTAManager otaManager;
    private OTACall otaCall;
    private WearCall wearCall;
    private ISyncDataCall dataSyncCall;
    private SendFileCall fileCall;
    private DialApiManager dialApiManager;
    private EPOManager epoManager;
    private IBondWearApi bondWearApi;

    /**
     * Kept here rather than passed per call: findWatch hands it to WearCall, and onReceiveData
     * uses it for find-watch packets sent by the watch.
     */
    private OnFindWatchListener onFindWatchListener;
    private NotifyBroadcastReceiver receiver;
    /**
     * Only one app connect callback is held; calling setOnWearConnectCallBack again replaces the
     * previous one.
     */
    private OnWearConnectCallBack connectCallBack;
    private OnReceiveDataCallback<WearPacket> receiveDataCallback;
    /**
     * Notified from onReceiveData for every battery packet, separately from the callback passed to
     * getDeviceBatty.
     */
    private OnBattyCallBack onBattyCallBack;
    private RingtonePlayer ringPlayer;
    private OTAUpManager otaUpManager;


    public WearServer(Context context) {
        this.context = context;
        this.ringPlayer = new RingtonePlayer(context);
        // WearKitAPI must be initialised before getWatchApi is used below to attach this object as
        // packet receiver.
        WearKitAPI.init(context, false);
        NineSDK.init(context, false);
        preferences = new WearPreferences(context);
        WearKitAPI.getWatchApi().addReceiveDataCallback(this);
        // Created before BondWearApi because that constructor takes it, and BondWearApi is in turn
        // passed to DialApiManager, so the order of these lines matters.
        this.dataSyncCall = new DataHistSynCall();
        bondWearApi = new BondWearApi(context
                , preferences
                , dataSyncCall);
        otaManager = new OTAManager(context);
        otaCall = new OTACall(context);
        wearCall = new WearCall();
        fileCall = new SendFileCall();
        dialApiManager = new DialApiManager(context, bondWearApi);
        epoManager = new EPOManager(context);
        this.epoManager.setServer(this);
        otaUpManager = new OTAUpManager(context);

        // receiver is always null at this point. notifyListener is already set even though it is
        // declared at the bottom, because field initialisers run before the constructor body.
        if (receiver == null) {
            receiver = new NotifyBroadcastReceiver(notifyListener);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sbn.ikumi.post");
            filter.addAction("com.sbn.ikumi.remove");
            // RECEIVER_NOT_EXPORTED only exists from API 33. It limits delivery to broadcasts from
            // this app, and on newer Android a context-registered receiver for app-defined actions
            // must pass an export flag. Below API 33 ContextCompat does the same through the app's
            // own signature permission, declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
        if (NoticeUtils.isNLServiceEnabled(context)) {
            NoticeUtils.toggleNotificationListenerService(context, NoticeService.class);
        }

        // Reconnects automatically only when a NineSDK session is logged in and a remembered
        // device has a non-empty address, forcing the connection.
        if (NineSDK.login().isLogin()) {
            WearDevice device = getLastDevice();
            if (device != null && !TextUtils.isEmpty(device.getAddress())) {
                bondWearApi.connect(device, true);
            }
        }
        // Registered after the reconnect attempt. From here on, BondWearApi's connection events
        // reach the onConnect methods near the end of the class.
        bondWearApi.addOnWearConnectListener(this);
    }


    @Override
    public void onLogin(String token) {
        NineSDK.login().setToken(token);
    }

    @Override
    public void onLoginOut(boolean isForce) {
        // Logout clears the token with an empty string. isForce is not used here.
        NineSDK.login().setToken("");
    }

    @Override
    public void addNetHead(String key, String value) {
        NineSDK.api().addHeader(key, value);
    }

    @Override
    public void upDateWearSetting(WearSetting setting) {
        preferences.setWearSetting(setting);
    }

    @Override
    public WearSetting getWearSetting() {
        return preferences.getWearSetting();
    }

    @Override
    public WearDevice getWearDevice() {
        return bondWearApi.getDevice();
    }

    @Override
    public WearDevice getLastDevice() {
        return bondWearApi.getLastDevice();
    }

    @Override
    public void setWearDevice(WearDevice device) {
        bondWearApi.setDevice(device);
    }

    @Override
    public boolean isConnected() {
        return bondWearApi.isConnected();
    }

    @Override
    public boolean isConnecting() {
        return bondWearApi.isConnecting();
    }

    @Override
    public void connect(WearDevice device, boolean force) {
        bondWearApi.connect(device, force);
    }

    /**
     * Keep is passed on to bindConnect, whereas the two-argument connect goes through
     * BondWearApi.connect.
     */
    @Override
    public void connect(WearDevice device, boolean force, boolean Keep) {
        bondWearApi.bindConnect(device, force, Keep);
    }


    @Override
    public ICall unBondDevice() {
        iCall = bondWearApi.unBondDevice();
        return iCall;
    }

    @Override
    public boolean isUnBonding() {
        return bondWearApi.isUnBonding();
    }

    @Override
    public void disconnect(boolean clear) {
        bondWearApi.disconnect(clear);
    }

    @Override
    public void disconnectAnClose() {
        bondWearApi.disconnectAnClose();
    }

    @Override
    public ICall getAlarmLists(OnLeSendCallBack callBack) {
        iCall = wearCall.getAlarmLists(callBack);
        return iCall;
    }

    /**
     * Refuses to start while the tracked call is still executing: the callback gets code -2, null
     * is returned and iCall is left unchanged. syncUserData and syncWeather have the same guard,
     * but the other methods overwrite iCall without it.
     */
    @Override
    public ICall setAlarmLists(String json, OnLeSendCallBack callBack) {
        if (iCall != null && iCall.isExecuted()) {
            if (callBack != null) {
                callBack.onLeFailure(-2, "other calling");
            }
            return null;
        }
        iCall = wearCall.setAlarmLists(json, callBack);
        return iCall;
    }

    @Override
    public ICall syncUserData(String json, OnLeSendCallBack callBack) {
        if (iCall != null && iCall.isExecuted()) {
            if (callBack != null) {
                callBack.onLeFailure(-2, "other calling");
            }
            return null;
        }
        iCall = wearCall.syncUserData(json, callBack);
        return iCall;
    }

    @Override
    public ICall syncWeather(String json, OnLeSendCallBack callBack) {
        if (iCall != null && iCall.isExecuted()) {
            if (callBack != null) {
                callBack.onLeFailure(-2, "other calling");
            }
            return null;
        }
        iCall = wearCall.syncWeather(json, callBack);
        return iCall;
    }

    @Override
    public ICall switchDial(int id, OnLeSendCallBack callBack) {
        iCall = dialApiManager.switchDial(id, callBack);
        return iCall;
    }

    @Override
    public ICall checkDialInstall(int id, OnLeSendCallBack callBack) {
        iCall = dialApiManager.dialApi().checkDialInstall(id, callBack);
        return iCall;
    }

    @Override
    public ICall delectDial(int id, OnLeSendCallBack callBack) {
        iCall = dialApiManager.dialApi().delectDial(id, callBack);
        return iCall;
    }

    @Override
    public ICall getAllDialIDLists(OnLeSendCallBack callBack) {
        iCall = dialApiManager.dialApi().getAllDialIDLists(callBack);
        return iCall;
    }

    @Override
    public ICall installCusDail(String dialName, String filePath, String packageName, LeResponse api, OnClientDialCallBack dialCallBack) {
        // Any running EPO send is cancelled before a dial install. upDateOTA, upDateOTABT and
        // sendFileMessage do the same before their transfers.
        epoManager.cancel();
        iCall = dialApiManager.installCusDial(dialName, filePath, packageName, api, dialCallBack);
        return iCall;
    }

    @Override
    public ICall installDail(LeResponse api, OnClientDialCallBack dialCallBack) {
        epoManager.cancel();
        iCall = dialApiManager.installMarketDial(api, dialCallBack);
        return iCall;
    }

    @Override
    public ICall findWatch(boolean open) {
        // Uses the listener stored by setOnFindWatchListener, so set that listener first to
        // receive results.
        iCall = wearCall.findWatch(open, onFindWatchListener);
        return iCall;
    }

    @Override
    public ICall getDeviceBatty(OnBattyCallBack battyCallBack) {
        iCall = wearCall.getDeviceBatty(battyCallBack);
        return iCall;
    }

    @Override
    public ICall checkNewVersion() {
        iCall = otaCall.checkNewVersion();
        return iCall;
    }

    @Override
    public ICall downLoadOTA(String otaFilePath) {
        // A null or empty path falls back to the app's internal files directory.
        if (TextUtils.isEmpty(otaFilePath)) {
            otaFilePath = context.getFilesDir().getAbsolutePath();
        }
        iCall = otaCall.downLoadOTA(otaFilePath);
        return iCall;
    }

    @Override
    public ICall upDateOTA() {
        epoManager.cancel();
        iCall = otaCall.upDateOTA();
        return iCall;
    }

    @Override
    public ICall checkOTABTVersion() {
        WearDevice device = getWearDevice();
        // compareVersion chooses between OTAUpManager and OTAManager. downLoadOTABT and
        // upDateOTABT repeat the check, so the current device must not change between check,
        // download and install, or the steps may go to different managers.
        boolean isNewer = otaUpManager.compareVersion(device);
        if (isNewer) {
            iCall = otaUpManager.onCheckVersion();
        } else {
            iCall = otaManager.checkVersion();
        }
        return iCall;
    }

    @Override
    public ICall downLoadOTABT(String otaFilePath) {
        WearDevice device = getWearDevice();
        boolean isNewer = otaUpManager.compareVersion(device);
        if (isNewer) {
            iCall = otaUpManager.downLoadOTAFile();
        } else {
            // Only OTAManager takes the path; the OTAUpManager branch ignores otaFilePath.
            iCall = otaManager.onDownLoadOtaFile(otaFilePath);
        }
        return iCall;
    }

    @Override
    public ICall upDateOTABT() {
        epoManager.cancel();
        WearDevice device = getWearDevice();
        boolean isNewer = otaUpManager.compareVersion(device);
        if (isNewer) {
            iCall = otaUpManager.installOTA();
        } else {
            iCall = otaManager.onInStallOta();
        }
        return iCall;
    }

    @Override
    public ICall syncHistory(int[] types, int state, int type, OnSyncDataCallBack<HistoryAllData> callBack) {
        iCall = dataSyncCall.synAllHistory(types, state, type, callBack);
        return iCall;
    }

    @Override
    public ICall sendDataMessage(int connectType, byte[] cmd, byte[] data, OnLeSendCallBack callBack) {
        // When disconnected, the callback receives code 0 and an ICallIml wrapping null is
        // returned. iCall is not replaced, so an earlier call stays tracked.
        if (!isConnected()) {
            if (callBack != null) callBack.onLeFailure(0, "device discnnect");
            return new ICallIml(null);
        }
        iCall = wearCall.sendDataMessage(connectType, cmd, data, callBack);
        return iCall;
    }

    @Override
    public ICall sendFileMessage(int fileModel, byte[] cmd, byte[] data, String filePath, OnLeSendCallBack callBack) {
        epoManager.cancel();
        // FILE_MODEL_SPP sends over SPP to the bound device's BT address, so getDevice() must be
        // non-null here. Any other value uses the regular file transfer.
        if (fileModel == WearCode.FILE_MODEL_SPP) {
            iCall = fileCall.sendSppFileMessage(bondWearApi.getDevice().getBtAddress(), cmd, data, filePath, callBack);
        } else {
            iCall = fileCall.sendFileMessage(cmd, data, filePath, callBack);
        }
        return iCall;
    }


    @Override
    public void setSyncDataCallBack(OnSyncDataCallBack<HistoryAllData> callBack) {
        dataSyncCall.setSyncDataCallBack(callBack);
    }

    @Override
    public void setOnUnBondCallBack(OnUnBondCallBack unBondCallBack) {
        bondWearApi.setOnUnBondCallBack(unBondCallBack);
    }

    @Override
    public void setOnFindWatchListener(OnFindWatchListener onFindWatchListener) {
        this.onFindWatchListener = onFindWatchListener;
    }

    @Override
    public void setOnSwitchDialListener(OnSwitchDialListener listener) {
        dialApiManager.setOnSwitchDialListener(listener);
    }

    @Override
    public void setOnOTAUpdateListener(OnOTAUpdateListener listener) {
        otaCall.setOnOTAUpdateListener(listener);
    }

    @Override
    public void setOnOTABTUpdateListener(OnOTABTUpdateCallBack callBack) {
        // Set on both managers because the OTABT methods pick either one per device.
        otaManager.setOnOTABTUpdateCallBack(callBack);
        otaUpManager.setOnOTABTUpdateCallBack(callBack);
    }

    @Override
    public void setOnBattyCallBack(OnBattyCallBack battyCallBack) {
        this.onBattyCallBack = battyCallBack;
    }

    @Override
    public void setOnWearConnectCallBack(OnWearConnectCallBack callBack) {
        this.connectCallBack = callBack;
    }

    @Override
    public void setReceiveDataCallback(OnReceiveDataCallback<WearPacket> receiveDataCallback) {
        this.receiveDataCallback = receiveDataCallback;
    }

    @Override
    public void removeOnWearConnectCallBack(OnWearConnectCallBack callBack) {
        bondWearApi.removeOnWearConnectListener(callBack);
    }

    @Override
    public void clearLastDevice() {
        bondWearApi.clearLastDevicce();
    }

    @Override
    public void relese() {
        ringPlayer.release();
        WearKitAPI.getWatchApi().release();
        dialApiManager.cancel();
        bondWearApi.release(context);
        // The receiver is nulled after unregistering so that a second relese skips
        // unregisterReceiver, which throws for a receiver that is not registered.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        epoManager.relese(context);
    }

    @Override
    public boolean isExecuted(byte[] order) {
        // True only when the argument matches the tracked call's getOrder bytes and that call is
        // still executing. With no call yet the right-hand side is false, so the result is false
        // even for a null order.
        return Arrays.equals(order, iCall != null ? iCall.getOrder() : null) && (iCall != null && iCall.isExecuted());
    }

    @Override
    public int getMTU() {
        return WearKitAPI.getWatchApi().getMTU();
    }

    @Override
    public void onReceiveData(WearPacket data) {
        // Forwarded before any local handling, so the app sees every packet, including those
        // handled below.
        if (receiveDataCallback != null) {
            receiveDataCallback.onReceiveData(data);
        }

        // The battery value is decoded from the packet data by DataUtil.bytesIntLittle and saved
        // on WearKitAPI's current device. That device is then stored back through BondWearApi so
        // getWearDevice reflects the new level.
        if (Arrays.equals(CMD.BATTY.getBytes(), data.getId())) {
            WearDevice device = WearKitAPI.getWatchApi().getWearDevice();
            int battey = DataUtil.bytesIntLittle(data.getDatas(), 1);
            if (device != null) {
                device.setBatty(battey);
                bondWearApi.setDevice(device);
            }
            if (onBattyCallBack != null) {
                onBattyCallBack.onBatty(battey);
            }
        }
        //自动给手表发送epo文件
        epoManager.onAutoSendEPO(data);
        // The dial manager also sees every packet, after the EPO manager has handled it.
        dialApiManager.onReceiveData(data);
        if (Arrays.equals(CMD.FIND_WEAR.getBytes(), data.getId())) {
            // On a find-watch packet only state code 2 is acted on; it is reported to the stored
            // listener as findWatch(false, 1).
            if (data.getStateCode() == 2) {
                if (onFindWatchListener != null)
                    onFindWatchListener.findWatch(false, 1);
            }
        }

        if (Arrays.equals(CMD.FINDMOBLE.getBytes(), data.getId())) {
            // A successful find-phone packet starts the ringtone and returns, skipping the
            // time-request check. Any other find-phone packet stops the ringtone.
            if (data.isSuccess()) {
                ringPlayer.start();
                return;
            } else {
                ringPlayer.stop();
            }
        }
        //手表请求同步时间
        if (Arrays.equals(CMD.DEV_REQ_TIME.getBytes(), data.getId())) {
            // Answers the watch's time request with a TIME message carrying
            // MessageBody.buildTimeJson, sent without a callback.
            MessageBody body = MessageBody.build2AE4(CMD.TIME.getBytes(), MessageBody.buildTimeJson().getBytes());
            WearKitAPI.getWatchApi().sendMessage(body, null);
        }

    }

    @Override
    public void onConnecting(WearDevice wearDevice) {
        if (connectCallBack != null) {
            connectCallBack.onConnecting(wearDevice);
        }
    }

    @Override
    public void onConnectState(WearDevice device, int state) {
        if (connectCallBack != null) {
            connectCallBack.onConnectState(device, state);
        }
    }

    @Override
    public void onConnected(WearDevice data) {
        if (connectCallBack != null) {
            connectCallBack.onConnected(data);
        }
    }

    @Override
    public void onConnectFailed(WearDevice device, int code, String msg) {
        // Stops the find-phone ringtone so it does not keep playing after the link fails, then
        // forwards the failure.
        ringPlayer.stop();
        if (connectCallBack != null) {
            connectCallBack.onConnectFailed(device, code, msg);
        }
    }


    /**
     * Turns phone notifications delivered by NotifyBroadcastReceiver into NOTICE and DEL_NOTICE
     * messages for the watch.
     */
    private NotifyBroadcastReceiver.OnNotifyListener notifyListener = new NotifyBroadcastReceiver.OnNotifyListener() {

        @Override
        public void onReceiveMessage(NotifyEnty enty) {
            boolean isOpenNotify = getWearSetting().isOpenNotice();
            Log.i("onReceiveMessage: ", isOpenNotify + "  通知===" + enty.getText());
            // A notification is dropped, not queued, while the tracked call is a dial, OTA or SPP
            // MP3 transfer still in progress.
            if (isExecuted(WearCode.DIAL) || isExecuted(WearCode.OTA) || isExecuted(CMD.CMD_SPP_MP3.getBytes())) {
                NpLog.log("在执行其他任务，不进行消息推送");
                return;
            }
            // Sent only when connected and the stored WearSetting has notifications enabled. The
            // NotifyParams JSON goes out through send2AE1Message with no callback.
            if (isConnected() && isOpenNotify) {
                NotifyParams params = new NotifyParams();
                params.setUid(enty.getUid());
                params.setAppid(enty.getAppid());
                params.setTitle(enty.getTitle());
                params.setMsg(enty.getText());
                params.setTime(enty.getTimeStr());
                params.setHasCode(enty.getHasCode());
                params.setPkn(enty.getPkName());

                String json = new Gson().toJson(params);
                wearCall.send2AE1Message(CMD.NOTICE, json.getBytes(), null);
            }
        }

        @Override
        public void onRemovedMessage(NotifyEnty enty) {
            boolean isOpenNotify = getWearSetting().isOpenNotice();
            if (isConnected() && isOpenNotify) {
                // The uid is packed as 4 little-endian bytes to name the notice to delete. Unlike
                // onReceiveMessage, there is no busy check here.
                byte[] id = DataUtil.intToByteLittle(enty.getUid(), 4);
                wearCall.send2AE1Message(CMD.DEL_NOTICE, id, null);
            }
        }
    };
}
