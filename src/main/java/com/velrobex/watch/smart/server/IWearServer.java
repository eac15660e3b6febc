/*
 * Declares the operations the app uses on a watch: connecting and unbinding, device settings, two
 * OTA update paths, and history, weather and user-data sync. It also covers alarms, finding the
 * watch and installing, switching or deleting watch dials. Most operations return an ICall, and
 * results arrive through the listener or callback passed in or registered with a setter.
 */
package com.velrobex.watch.smart.server;

import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

public interface IWearServer {

    /**
     * Packets received from the watch are handed to this callback as WearPacket objects.
     */
    void setReceiveDataCallback(OnReceiveDataCallback<WearPacket> onReceiveDataCallback);

    /**
     * Two connect overloads exist; this one takes unbind and reconnect flags, and the one below
     * takes an auto-connect flag.
     */
    void connect(WearDevice wearDevice,boolean isUnbond,boolean isReconnect);

    void disconnect(boolean isUnbond);

    /**
     * Connection callbacks have a matching remove method, so a listener set here can be detached
     * again.
     */
    void setOnWearConnectCallBack(OnWearConnectCallBack onWearConnectCallBack);
    void removeOnWearConnectCallBack(OnWearConnectCallBack onWearConnectCallBack);
    void relese();
    WearDevice getWearDevice();
    void setWearDevice(WearDevice wearDevice);
    WearSetting getWearSetting();
    void upDateWearSetting(WearSetting wearSetting);
    boolean isConnected();
    boolean isConnecting();
    void setOnBattyCallBack(OnBattyCallBack onBattyCallBack);
    void connect(WearDevice wearDevice,boolean autoConnect);
    void addNetHead(String key,String value);
    void clearLastDevice();
    /**
     * The main OTA path is exposed as separate version-check, download-from-URL and update calls;
     * the BT path below mirrors them and has its own listener.
     */
    ICall checkNewVersion();
    WearDevice getLastDevice();
    ICall downLoadOTA(String url);
    ICall upDateOTA();
    void onLoginOut(boolean isUnBond);
    /**
     * sendFileMessage takes a file model (WearCode.FILE_MODEL_*) and a file path, while
     * sendDataMessage takes a connect type (DataParams.TYPE_*); both receive the command and its
     * data as separate arrays.
     */
    ICall sendFileMessage(int fileModel,byte[] cmd, byte[]data, String filePath, OnLeSendCallBack leSendCallBack);
    ICall sendDataMessage(int connectType,byte[] cmd, byte[]data,OnLeSendCallBack leSendCallBack );
    boolean isExecuted(byte[]data);
    int getMTU();
    void disconnectAnClose();
    ICall checkOTABTVersion();
    ICall downLoadOTABT(String url);
    ICall upDateOTABT();
    void setOnOTABTUpdateListener(OnOTABTUpdateCallBack onOTAUpdateListener);
    /**
     * Takes the requested data kinds as an int array, and int start and end bounds rather than
     * long values.
     */
    ICall syncHistory(int[] syncSubData, int startTime, int endTime, OnSyncDataCallBack<HistoryAllData> onSyncDataCallBack);
    /**
     * Weather, user data and alarm lists are passed as JSON strings.
     */
    ICall syncWeather(String json, OnLeSendCallBack leSendCallBack );
    void onLogin(String userId);
    ICall syncUserData(String json, OnLeSendCallBack leSendCallBack);
    void setSyncDataCallBack(OnSyncDataCallBack<HistoryAllData> SyncDataCallBack);
    ICall findWatch(boolean isOpen);
    void setOnFindWatchListener(OnFindWatchListener onFindWatchListener);
    void setOnSwitchDialListener(OnSwitchDialListener onSwitchDialListener);
    ICall getAlarmLists(OnLeSendCallBack leSendCallBack);
    ICall setAlarmLists(String json, OnLeSendCallBack leSendCallBack);//设置
    ICall installDail(LeResponse response, OnClientDialCallBack onSDialCallBack);
    ICall delectDial(int id,OnLeSendCallBack leSendCallBack);
    ICall switchDial(int id,OnLeSendCallBack leSendCallBack);
    /**
     * Unlike the other dial calls, a custom dial is identified by a string id and supplied as a
     * file path with an MD5 value.
     */
    ICall installCusDail(String id,String path,String md5,LeResponse response, OnClientDialCallBack onDialCallBack);
    ICall checkDialInstall(int id,OnLeSendCallBack leSendCallBack);
    ICall getAllDialIDLists( OnLeSendCallBack leSendCallBack);
    ICall unBondDevice();
    boolean isUnBonding();
    void setOnOTAUpdateListener(OnOTAUpdateListener onOTAUpdateListener);
    void setOnUnBondCallBack(OnUnBondCallBack onUnBondCallBack);
    /**
     * Queries the battery with a per-call callback, whereas setOnBattyCallBack registers a
     * standing one.
     */
    ICall getDeviceBatty(OnBattyCallBack onBattyCallBack);


}
