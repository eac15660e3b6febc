/*
 * Contract for the client that talks to a paired watch. It covers connecting and disconnecting,
 * sending commands and files, syncing history, managing dials, syncing settings, weather and user
 * data, setting alarms, and checking for and installing firmware. Requests sent to the device
 * return an ICall handle and report results through a callback passed in. Ongoing events
 * (connection, sync, unbind, dial switch, raw receive, find-watch, OTA and battery) come through
 * listeners that are registered with add and removed with the matching remove method.
 */
package com.velrobex.watch.smart.client;

import android.content.Context;
import android.os.RemoteException;

import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.alarm.AlarmBody;
import com.velrobex.watch.smart.model.alarm.AlarmItem;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

public  interface IWearClient {

    
    //通信能力
    void init(Context context);
    /**
     * Two ways to send one command: a prebuilt DataParams, or a CMD plus a raw payload. Both
     * report through OnLeSendCallBack.
     */
    ICall sendData(DataParams params, OnLeSendCallBack callBack);
    ICall sendData(CMD cmd, byte[] data, OnLeSendCallBack callBack);
    /**
     * Both file senders take a path on disk plus header or command bytes, rather than the file's
     * contents as bytes.
     */
    ICall sendFile(byte[] cmd, byte[] data, String filePath, OnLeSendCallBack callBack);
    ICall sendSppFile(byte[] cmdBytes, byte[] fileheader, String filePath, OnLeSendCallBack callBack);
    /**
     * types takes data codes such as WearCode.TYPES. startTime and endTime are ints, so an epoch
     * time in milliseconds would overflow them.
     */
    ICall syncHistory(int[] types, int startTime, int endTime, OnSyncDataCallBack<HistoryAllData> callBack);
    
    void addNetHead(String key, String value);
    void onLogin(String bindCity);
    void onLoginOut(boolean clear);
    /**
     * Both methods take a clear flag. The ones that take no flag are disconnectAnClose and
     * release.
     */
    void disconnect(boolean clear);



    //绑定 管理
    ICall unBondDevice();
    /**
     * Listener methods come in add and remove pairs. Remove takes the same instance that was
     * added.
     */
    void addWearConnectCallBack(OnWearConnectCallBack callBack);
    void removeWearConnectCallBack(OnWearConnectCallBack callBack);

    void addOnSyncDataCallBack(OnSyncDataCallBack osdcb);
    void removeOnSyncDataCallBack(OnSyncDataCallBack osdcb);

    void addOnUnBondCallBack(OnUnBondCallBack callBack);
    void removeOnUnBondCallBack(OnUnBondCallBack callBack);

    void addOnSwitchDialListener(OnSwitchDialListener onSwitchDialListener);
    void removeOnSwitchDialListener(OnSwitchDialListener onSwitchDialListener);

    //监听连接
    boolean isExecute(byte[] bytes);
    boolean isConnected();
    boolean isConnecting();
    WearDevice getWearDevice();
    void disconnectAnClose();
    WearDevice getLastDevice();
    void clearLastDevice(); //清除 最后一次连接的设备
    void release();
    /**
     * The two-argument overload lacks only the maxReCon flag.
     */
    void connect(WearDevice wearDevice, boolean connect, boolean maxReCon); //连接

    void connect(WearDevice wearDevice, boolean connect);

    /**
     * The only method that declares RemoteException, so callers must catch or rethrow it.
     */
    int getMTU() throws RemoteException;

    void addOnReceiveCallback(OnReceiveDataCallback callback);
    void removeOnReceiveCallback(OnReceiveDataCallback callback);

    //寻找与查找
    void addOnFindWatchListener(OnFindWatchListener findWatchListener);
    void removeOnFindWatchListener(OnFindWatchListener findWatchListener);
    /**
     * open selects between starting and stopping. isFindWatching reports the current state without
     * sending anything.
     */
    ICall findWatch(boolean open);
    boolean isFindWatching();

    //更新固件
    void addOnOTAUpdateListener(OnOTAUpdateListener otaUpdateListener);
    void removeOnOTAUpdateListener(OnOTAUpdateListener otaUpdateListener);
    /**
     * Firmware flow is split into check, download and update calls. Progress comes through the
     * listener registered by addOnOTAUpdateListener.
     */
    ICall chenkNewVersion();
    ICall upDateVersion();
    ICall downLoadOTA();

    //更新 BT 固件
    void addOnOTABTUpdateCallBack(OnOTABTUpdateCallBack otaUpdateListener);
    void removeOnOTABTUpdateCallBack(OnOTABTUpdateCallBack otaUpdateListener);
    /**
     * Same three steps for BT firmware, reported through OnOTABTUpdateCallBack instead.
     */
    ICall checkNewBtVersion();
    ICall downLoadOTABT();
    ICall upDateBTVersion();


    //表盘
    ICall getAllDialIDLists(OnLeSendCallBack<byte[]> callBack);
    /**
     * The custom install adds a device address, a source path and an md5 to the LeResponse and
     * callback that installDail takes.
     */
    ICall installDail(LeResponse response, OnClientDialCallBack onClientDialCallBack);
    ICall installCusDail(String address, String sourcePath, String md5, LeResponse response, OnClientDialCallBack onClientDialCallBack);
    /**
     * Check, delete and switch each target one dial by its int id and report the raw reply bytes.
     */
    ICall checkDialInstall(int dailID, OnLeSendCallBack<byte[]> callBack); //检查表盘是否安装
    ICall delectDial(int dailID,  OnLeSendCallBack<byte[]> callBack);

    ICall switchDial(int dailId, OnLeSendCallBack<byte[]> callBack);


    //设置
    WearSetting getWearSetting();
    void upDateWearSetting(WearSetting wearSetting);
    ICall syncWearSetting(WearSetting wearSetting, OnLeSendCallBack callBack);
    ICall syncWeather(String weather, OnLeSendCallBack<byte[]> callBack);
    ICall syncUserData(String data, OnLeSendCallBack<byte[]> callBack);


    //闹钟
    ICall setAlarmLists(List<AlarmItem> data, OnLeSendCallBack<byte[]> callBack);
    ICall getAlarmLists(OnLeSendCallBack<AlarmBody> callBack);

    //监听电池 电量
    void addOnBattyCallBack(OnBattyCallBack battyCallBack);
    void removeOnBattyCallBack(OnBattyCallBack battyCallBack);

}
