/*
 * Runs as a bound Android service whose binder passes each client call to a single WearServer.
 * ILCall results are wrapped in ILCallIml so that clients in other processes can query or cancel
 * them. Per-call client callbacks are adapted by small wrapper classes that ignore a null client
 * and swallow RemoteException. Events that the watch layer raises on its own are sent to every
 * client registered in one of nine RemoteCallbackLists, with each pass bracketed by beginBroadcast
 * and finishBroadcast. A runtime broadcast receiver stores water and sleep reminder settings,
 * checks both reminders on every time tick, and polls the battery at most once per 59 seconds
 * while connected and idle. init runs from onCreate and again from onStartCommand but does its
 * work only once, and onDestroy undoes it.
 */
package com.velrobex.watch.smart.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.model.water.WaterRemind;
import com.velrobex.watch.smart.server.IWearServer;
import com.velrobex.watch.smart.server.WearServer;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.sleepNotice.SleepNotification;
import com.velrobex.watch.smart.waternotice.WaterNotifaction;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.model.ota.DeviceOTA;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.fix.Fix230LogicImpl;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.concurrent.atomic.AtomicLong;

import npLog.nopointer.core.NpLog;

public class WatchService extends Service {



    /**
     * Custom actions handled by remindbroad. The receiver is registered as not exported, so these
     * arrive only from inside this app. ACTION_TIME_TICK is added to the same filter.
     */
    private static final String REMINDER_ACTION = "water.remind.ikumi.Action";
    private static final String SLEEP_REMINDER_ACTION = "sleep.remind.ikumi.Action";
    private static final String NOTIFY_BAT = "battery.refresh.ikumi.Action";

    /**
     * Assigned in init. In a Service, onCreate always runs before onBind can hand out the binder,
     * so the binder methods dereference this without a null check.
     */
    private IWearServer watchApi;
    /**
     * Non-null while registered. The null check in init keeps it from being registered twice, and
     * onDestroy unregisters it and clears it.
     */
    private BroadcastReceiver remindbroad;
    private PowerManager.WakeLock wakeLock;
    /**
     * Holds the water reminder model that REMINDER_ACTION broadcasts replace. The minute tick asks
     * it to raise a notice.
     */
    private WaterNotifaction notifaction;
    /**
     * Persists the sleep reminder that SLEEP_REMINDER_ACTION delivers. The minute tick asks it to
     * raise a notice.
     */
    private SleepNotification sleepNotification;

    /**
     * Each list holds client interfaces added through the binder's set… methods.
     * RemoteCallbackList keys entries by the client's binder, so registering the same callback
     * again leaves one entry. An entry is dropped when its process dies. No binder method here
     * unregisters; entries also go when onDestroy calls kill.
     */
    private RemoteCallbackList<ISwitchDialListener> switchdialCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IOTAUpdateListener> updateCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IOTABTUpdateListener> updateBTCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IWearConnectCallBack> connectCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IBattyCallBack> battyCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IFindWatchListener> findWatchCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IUnBondCallBack> unBondCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<ISyncDataCallBack> sycnDataCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IWatchReceiveCallback> receiverCalls= new RemoteCallbackList<>();
    /**
     * Bound to the main looper. The receiver posts its work here, so that work runs on the main
     * thread after onReceive has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Wall-clock milliseconds of the last battery poll or of the last connection. The tick
     * compares it against 59 000. Its initial value is 0, so if it were never reset, the first
     * tick that finds a watch connected would poll at once.
     */
    private AtomicLong intervalBatty = new AtomicLong();

    /**
     * Written only by NOTIFY_BAT broadcasts and read on the tick. Both run on the main thread,
     * since the receiver uses the main looper.
     */
    boolean isReqAllowBat = true;//是否允许定时拉取电量

    /**
     * Every bind gets the same binder instance, whatever the intent, so all clients share one
     * watchApi and one set of callback lists.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * Calls from other processes arrive on binder pool threads, not on the main thread, so they
     * can reach watchApi at the same time as the main-thread tick. Most methods forward their
     * arguments unchanged. Those returning ILCall wrap the watch layer's ICall so that the client
     * can poll or cancel it across the process boundary.
     */
    private final IRemoteService.Stub binder = new IRemoteService.Stub() {

        @Override
        public void onLogin(String token) throws RemoteException {
            watchApi.onLogin(token);
        }

        @Override
        public void onLoginOut(boolean enable) throws RemoteException {
            watchApi.onLoginOut(enable);
        }

        @Override
        public void addNetHead(String key, String value) throws RemoteException {
            watchApi.addNetHead(key, value);
        }

        @Override
        public void upDateWearSetting(WearSetting wearSetting) throws RemoteException {
            watchApi.upDateWearSetting(wearSetting);
        }

        @Override
        public WearSetting getWearSetting() throws RemoteException {
            return watchApi.getWearSetting();
        }

        @Override
        public WearDevice getWearDevice() throws RemoteException {
            return watchApi.getWearDevice();
        }

        @Override
        public WearDevice getLastDevice() throws RemoteException {
            return watchApi.getLastDevice();
        }

        @Override
        public boolean isConnected() throws RemoteException {
            return watchApi.isConnected();
        }

        @Override
        public boolean isConnecting() throws RemoteException {
            return watchApi.isConnecting();
        }

        @Override
        public void connect(WearDevice device, boolean auto) throws RemoteException {
            watchApi.connect(device, auto);
        }

        // Maps onto the three-argument connect overload. The client-side name differs, but the
        // force and auto arguments pass through in the same order.
        @Override
        public void bindconnect(WearDevice device, boolean force, boolean auto) throws RemoteException {
            watchApi.connect(device, force, auto);
        }

        // Takes no callback. The unbind progress and outcome reach clients through the unBondCalls
        // listeners set up in init.
        @Override
        public ILCall unBondDevice() throws RemoteException {
            ICall call = watchApi.unBondDevice();
            return new ILCallIml(call);
        }

        @Override
        public void disconnect(boolean closeSocket) throws RemoteException {
            watchApi.disconnect(closeSocket);
        }

        @Override
        public void disconnectAnClose() throws RemoteException {
            watchApi.disconnectAnClose();
        }

        @Override
        public ILCall syncWearSetting(WearSetting wearSetting, IDataRequestCallBack call) throws RemoteException {
            return new ILCallIml(null);
        }

        // Each request method wraps the client's callback in a fresh IOnSendCallBackIml. Events
        // for this one request therefore reach only the client that made it, unlike the broadcast
        // listeners set in init. The type argument is inferred from the watchApi method, and the
        // LeResponse itself passes through as is.
        @Override
        public ILCall getAlaramLists(IDataRequestCallBack call) throws RemoteException {

            ICall iCall = watchApi.getAlarmLists(new IOnSendCallBackIml<>(call));
            return new ILCallIml(iCall);
        }

        @Override
        public ILCall setAlaramLists(String lists, IDataRequestCallBack call) throws RemoteException {
            ICall iCall = watchApi.setAlarmLists(lists, new IOnSendCallBackIml<>(call));
            return new ILCallIml(iCall);
        }

        @Override
        public ILCall syncUserData(String user, IDataRequestCallBack call) throws RemoteException {
            ICall iCall = watchApi.syncUserData(user, new IOnSendCallBackIml<>(call));
            return new ILCallIml(iCall);
        }

        @Override
        public ILCall syncWeather(String weather, IDataRequestCallBack call) throws RemoteException {
            ICall iCall = watchApi.syncWeather(weather, new IOnSendCallBackIml<>(call));
            return new ILCallIml(iCall);
        }

        @Override
        public ILCall switchDial(int id, IDataRequestCallBack call) throws RemoteException {
            ICall iCall = watchApi.switchDial(id, new IOnSendCallBackIml<>(call));
            return new ILCallIml(iCall);
        }

        @Override
        public ILCall checkDialInstall(int id, IDataRequestCallBack call) throws RemoteException {
            ICall iCall = watchApi.checkDialInstall(id, new IOnSendCallBackIml<>(call));
            return new ILCallIml(iCall);
        }

        @Override
        public ILCall delectDial(int id, IDataRequestCallBack call) throws RemoteException {
            ICall iCall = watchApi.delectDial(id, new IOnSendCallBackIml<>(call));
            return new ILCallIml(iCall);
        }

        @Override
        public ILCall getAllDialIDLists(IDataRequestCallBack call) throws RemoteException {
            ICall iCall = watchApi.getAllDialIDLists(new IOnSendCallBackIml<>(call));
            return new ILCallIml(iCall);
        }

        // Dial installs report through OnClientDialCallBackIml rather than IOnSendCallBackIml,
        // because the watch layer's dial callback has more stages than a plain request. Every
        // stage is forwarded to the client one for one.
        @Override
        public ILCall installCusDail(String cusParamets, String id, String des, LeResponse file, IDialCallBack dialCallBack) throws RemoteException {

            ICall iCall = watchApi.installCusDail(cusParamets, id, des, file, new OnClientDialCallBackIml(dialCallBack));
            return new ILCallIml(iCall);
        }

        @Override
        public ILCall installDail(LeResponse file, IDialCallBack dialCallBack) throws RemoteException {
            ICall iCall = watchApi.installDail(file, new OnClientDialCallBackIml(dialCallBack));
            return new ILCallIml(iCall);
        }

        // The cmd and data byte arrays are passed to watchApi exactly as the client supplied
        // them.
        @Override
        public ILCall sendData(int type, byte[] cmd, byte[] data, IDataRequestCallBack call) throws RemoteException {

            ICall iCall = watchApi.sendDataMessage(type, cmd, data, new IOnSendCallBackIml<>(call));
            return new ILCallIml(iCall);
        }

        // Works like sendData, with an extra file argument that is handed to the watch layer as a
        // String.
        @Override
        public ILCall sendFile(int type, byte[] cmd, byte[] data, String file, IDataRequestCallBack call) throws RemoteException {

            ICall iCall = watchApi.sendFileMessage(type, cmd, data, file, new IOnSendCallBackIml<>(call));
            return new ILCallIml(iCall);
        }

        // Takes no callback. The watch's answer reaches clients through the findWatchCalls
        // listeners registered with setIFindWatchListener.
        @Override
        public ILCall findWatch(boolean right) throws RemoteException {
            return new ILCallIml(watchApi.findWatch(right));
        }

        // batty may be null. The request is still made, and the per-call reading is then simply
        // dropped. The minute tick uses the same watchApi method with a null callback.
        @Override
        public ILCall getDeviceBatty(IBattyCallBack batty) throws RemoteException {
            return new ILCallIml(watchApi.getDeviceBatty(new OnBattyCallBack() {
                @Override
                public void onBatty(int value) {
                    try {
                        if (batty != null) {
                            batty.onBatty(value);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }));
        }

        // checkNewVersion, downLoadOTA and upDateOTA take no callback; their results and progress
        // go to the IOTAUpdateListener list. The three BT variants below report the same way
        // through IOTABTUpdateListener.
        @Override
        public ILCall checkNewVersion() throws RemoteException {

            return new ILCallIml(watchApi.checkNewVersion());
        }

        @Override
        public ILCall downLoadOTA(String path) throws RemoteException {
            return new ILCallIml(watchApi.downLoadOTA(path));
        }

        @Override
        public ILCall upDateOTA() throws RemoteException {
            return new ILCallIml(watchApi.upDateOTA());
        }

        @Override
        public ILCall checkNewBTVersion() throws RemoteException {
            return new ILCallIml(watchApi.checkOTABTVersion());
        }

        @Override
        public ILCall downLoadOTABT(String version) throws RemoteException {
            return new ILCallIml(watchApi.downLoadOTABT(version));
        }

        @Override
        public ILCall upDateOTABT() throws RemoteException {
            return new ILCallIml(watchApi.upDateOTABT());
        }

        // Adapts the client's ISyncDataCallBack to the watch layer's OnSyncDataCallBack.
        // syncTypes, page and pageSize pass through unchanged. Each of the four events checks for
        // a null client and swallows RemoteException, so a missing or dead client does not break
        // the sync on the watch side.
        @Override
        public ILCall syncHistory(int[] syncTypes, int page, int pageSize, ISyncDataCallBack callBack) throws RemoteException {
            return new ILCallIml(watchApi.syncHistory(syncTypes, page, pageSize, new OnSyncDataCallBack<HistoryAllData>() {
                @Override
                public void onSyncing(WearDevice device) {
                    try {
                        if (callBack != null) {
                            callBack.onSyncing(device);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(long total, long read, long stepBytes) {
                    try {
                        if (callBack != null) {
                            callBack.onProgress(total, read, stepBytes);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(LeResponse<HistoryAllData> response) {
                    try {
                        if (callBack != null) {
                            callBack.onSuccess(response);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    try {
                        if (callBack != null) {
                            callBack.onFailed(code, msg);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }));
        }

        @Override
        public void clearLastDevice() throws RemoteException {
            watchApi.clearLastDevice();
        }

        // The same query is used by the minute tick to hold back battery polls while certain
        // commands are running.
        @Override
        public boolean isExecuted(byte[] cmd) throws RemoteException {
            return watchApi.isExecuted(cmd);
        }

        // Each set… method from here to setIWatchReceiveCallback adds to a list rather than
        // replacing one listener. Earlier registrations stay, and every registered client receives
        // each event.
        @Override
        public void setSyncDataCallBack(ISyncDataCallBack callBack) throws RemoteException {
            sycnDataCalls.register(callBack);
        }

        @Override
        public void setIUnBondCallBack(IUnBondCallBack callBack) throws RemoteException {
            unBondCalls.register(callBack);
        }

        @Override
        public void setIFindWatchListener(IFindWatchListener callBack) throws RemoteException {
            findWatchCalls.register(callBack);
        }

        @Override
        public void setISwitchDialListener(ISwitchDialListener callBack) throws RemoteException {
            switchdialCalls.register(callBack);
        }

        @Override
        public void setIOTAUpdateListener(IOTAUpdateListener callBack) throws RemoteException {
            updateCalls.register(callBack);
        }

        @Override
        public void setIOTABTUpdateListener(IOTABTUpdateListener callBack) throws RemoteException {
            updateBTCalls.register(callBack);
        }

        @Override
        public void setIWearConnectCallBack(IWearConnectCallBack connectCallBack) throws RemoteException {
            connectCalls.register(connectCallBack);
        }

        @Override
        public void setIBattyCallBack(IBattyCallBack battyCallBack) throws RemoteException {
            battyCalls.register(battyCallBack);
        }

        @Override
        public void setIWatchReceiveCallback(IWatchReceiveCallback callback) throws RemoteException {
            receiverCalls.register(callback);
        }

        // onDestroy calls the same watch-layer method when the service ends.
        @Override
        public void relese() throws RemoteException {
            watchApi.relese();
        }

        // Passes on the watch layer's MTU value unchanged.
        @Override
        public int getMTU() throws RemoteException {
            return watchApi.getMTU();
        }


    };
    /**
     * Adapts one client's IDataRequestCallBack to the watch layer's OnLeSendCallBack. T only types
     * the LeResponse, which is passed on unchanged. With a null client every event does nothing. A
     * RemoteException from a dead client is printed and dropped, so the watch layer's own flow
     * continues.
     */
    private class IOnSendCallBackIml<T> implements OnLeSendCallBack<T> {

        private IDataRequestCallBack callBack;

        public IOnSendCallBackIml(IDataRequestCallBack call) {
            this.callBack = call;
        }

        @Override
        public void onChanged(int entity) {
            try {
                if (callBack != null) {
                    callBack.onChanged(entity);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeResponse(LeResponse<T> response) {
            try {
                if (callBack != null) {
                    callBack.onLeResponse(response);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeProgress(long total, long read, long speed) {
            try {
                if (callBack != null) {
                    callBack.onLeProgress(total, read, speed);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeFailure(int code, String msg) {
            try {
                if (callBack != null) {
                    callBack.onLeFailure(code, msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Dial-install counterpart of IOnSendCallBackIml. It handles six events and uses the same null
     * and RemoteException rules: each event is either forwarded to the client or silently skipped.
     */
    private class OnClientDialCallBackIml implements OnClientDialCallBack {

        private IDialCallBack callBack;

        public OnClientDialCallBackIml(IDialCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onChanged(int state) {
            try {
                if (callBack != null) {
                    callBack.onChanged(state);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpCusParams(LeResponse response) {
            try {
                if (callBack != null) {
                    callBack.onUpCusParams(response);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInstallSuccess(LeResponse response) {
            try {
                if (callBack != null) {
                    callBack.onInstallSuccess(response);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeProgress(long total, long reads, long speed) {
            try {
                if (callBack != null) {
                    callBack.onLeProgress(total, reads, speed);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeFailure(int code, String msg) {
            try {
                if (callBack != null) {
                    callBack.onLeFailure(code, msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBeforeSendLastFileVerCode() {
            try {
                if (callBack != null) {
                    callBack.onBeforeSendLastFileVerCode();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Remote handle for one watch-layer request. With iCall null, getOrder returns null and
     * isExecute returns false.
     */
    private class ILCallIml extends ILCall.Stub {

        private ICall iCall;

        public ILCallIml(ICall iCall) {
            this.iCall = iCall;
        }

        @Override
        public byte[] getOrder() throws RemoteException {
            return iCall == null ? null : iCall.getOrder();
        }

        @Override
        public boolean isExecute() throws RemoteException {
            return iCall == null ? false : iCall.isExecuted();
        }

        /**
         * Clearing iCall after cancel makes a second cancel do nothing. Later getOrder and
         * isExecute calls on this handle then report null and false.
         */
        @Override
        public void cancel() throws RemoteException {
            if (iCall != null) {
                iCall.cancel();
                iCall = null;
            }
        }
    }


    /**
     * NpLog is set up before init, so the logging done later by the receiver has been initialised
     * by the time it runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        NpLog.initLog("npLog", "RemoteLog", this);
        init();
    }


    /**
     * Guarded by watchApi. The first call builds the watch layer, helpers, receiver and listeners,
     * and later calls from onStartCommand return at once. Each service instance therefore wires
     * everything once.
     */
    private void init() {
        if (watchApi != null) {
            return;
        }
        watchApi = new WearServer(this);
        notifaction = new WaterNotifaction(this);
        sleepNotification = new SleepNotification(this);
        Fix230LogicImpl.getInstance().init(this);
        if (remindbroad == null) {
            remindbroad = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only one of these action checks matches a given intent. The receiver runs on
                    // the main thread, but each branch except NOTIFY_BAT posts its work to
                    // handler.
                    if (intent.getAction().equals(REMINDER_ACTION)) {

                        handler.post(() -> {
                            // Turns the Parcelable extra into a WaterRemind by writing it to JSON
                            // with Gson and reading it back. Fields are matched by name, so any
                            // object whose field names match WaterRemind's fills it, and fields
                            // with other names are left at their defaults.
                            Parcelable parcelable = intent.getParcelableExtra("remind");
                            String jsonStr = new Gson().toJson(parcelable);
                            WaterRemind obj = new Gson().fromJson(jsonStr, WaterRemind.class);
                            notifaction.setRemindModel(obj);
                            // Sends the watch a fresh WearSetting with only the water reminder
                            // set. Every other field keeps the value a new WearSetting starts
                            // with.
                            WearSetting setting = new WearSetting();
                            setting.setWaterRemind(obj);
                            watchApi.upDateWearSetting(setting);
                        });
                    }
                    if (intent.getAction().equals(SLEEP_REMINDER_ACTION)) {

                        handler.post(() -> {
                            // Unlike the water reminder, this extra is already a JSON string. It
                            // is only saved locally, and nothing is sent to the watch.
                            String jsonStr = intent.getStringExtra("remind");
                            SleepNotification.SleepRemind obj = new Gson().fromJson(jsonStr, SleepNotification.SleepRemind.class);

                            sleepNotification.saveData(obj);
                            NpLog.log("睡眠提醒数据变更");
                        });
                    }

                    // The system delivers ACTION_TIME_TICK once a minute, and only to receivers
                    // registered at runtime. Both reminder checks run on every tick, whether or
                    // not a watch is connected.
                    if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                        handler.post(() -> {
                            notifaction.noticeWaterRemind(context);
                            sleepNotification.noticeSleepRemind(context);

                            if (watchApi.isConnected()) {

                                // Returns before polling while WearCode.DIAL, WearCode.OTA or
                                // CMD.CMD_SPP_MP3 is executing, so no battery request is sent
                                // during those commands.
                                if (watchApi.isExecuted(WearCode.DIAL) ||
                                        watchApi.isExecuted(WearCode.OTA) ||
                                        watchApi.isExecuted(CMD.CMD_SPP_MP3.getBytes())
                                ) {
                                    return;
                                }

                                NpLog.log("isReqAllowBat = " + isReqAllowBat);
                                if (!isReqAllowBat) {
                                    return;
                                }
                                long now = System.currentTimeMillis();
                                // With a 59 s limit, ticks about 60 s apart each poll, even when
                                // one arrives a little early. For example, a poll at 10:01:00.300
                                // and the next tick at 10:02:00.100 are 59 800 ms apart, which
                                // passes. A tick 30 s after a poll or connection does not pass.
                                if (now - intervalBatty.get() >= 59 * 1000) {
                                    NpLog.log("拉取电量 ====> ");

                                    // The timestamp is set before the request. Because the
                                    // callback is null, this tick itself hands the reading to no
                                    // client.
                                    intervalBatty.set(now);
                                    watchApi.getDeviceBatty(null);
                                }
                            }
                        });


                    } else if (intent.getAction().equals(NOTIFY_BAT)) {
                        isReqAllowBat = intent.getBooleanExtra("enable", true);
                        NpLog.logAndSave("更新状态 isReqAllowBat = " + isReqAllowBat);
                    }
                }
            };
            // The single filter covers all four actions, so one receiver registration serves the
            // reminders, the tick and the battery switch.
            IntentFilter filter = new IntentFilter();
            filter.addAction(REMINDER_ACTION);
            filter.addAction(SLEEP_REMINDER_ACTION);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(NOTIFY_BAT);
            // The RECEIVER_NOT_EXPORTED flag exists from API 33. It keeps other apps from sending
            // the custom actions; below API 33 ContextCompat does the same through the app's own
            // signature permission. ACTION_TIME_TICK is a system broadcast and still arrives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(remindbroad, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(this, remindbroad, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
        // Every watch-layer listener below follows the same pattern. beginBroadcast takes a
        // snapshot of the live clients, and each client is called in turn. RemoteException is
        // caught per client, so one dead client does not stop the rest. finishBroadcast must end
        // each pass, because RemoteCallbackList throws IllegalStateException if a new pass begins
        // on the same list while one is open.
        watchApi.setOnSwitchDialListener(id -> {
            int length = switchdialCalls.beginBroadcast();
            for (int index = 0; index < length; index++) {
                ISwitchDialListener listener = switchdialCalls.getBroadcastItem(index);
                try {
                    listener.onSwitchDail(id);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            switchdialCalls.finishBroadcast();
        });

        // Client method names differ from the watch layer's: onUnBondState goes out as
        // onChangeState, and onUnBonded goes out as onSuccess. Progress and failure keep their
        // argument order.
        watchApi.setOnUnBondCallBack(new OnUnBondCallBack() {
            @Override
            public void onUnBondState(int state) {
                int length = unBondCalls.beginBroadcast();
                for (int index = 0; index < length; index++) {
                    IUnBondCallBack listener = unBondCalls.getBroadcastItem(index);
                    try {
                        listener.onChangeState(state);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                unBondCalls.finishBroadcast();
            }

            @Override
            public void onUnBonded(LeResponse response) {
                int length = unBondCalls.beginBroadcast();
                for (int index = 0; index < length; index++) {
                    IUnBondCallBack listener = unBondCalls.getBroadcastItem(index);
                    try {
                        listener.onSuccess(response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                unBondCalls.finishBroadcast();
            }

            @Override
            public void onUnBondProgress(long total, long read, long speen) {
                int length = unBondCalls.beginBroadcast();
                for (int index = 0; index < length; index++) {
                    IUnBondCallBack listener = unBondCalls.getBroadcastItem(index);
                    try {
                        listener.onProgress(total, read, speen);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                unBondCalls.finishBroadcast();
            }

            @Override
            public void onUnBondFailed(int code, String msg) {
                int length = unBondCalls.beginBroadcast();
                for (int index = 0; index < length; index++) {
                    IUnBondCallBack listener = unBondCalls.getBroadcastItem(index);
                    try {
                        listener.onFailed(code, msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                unBondCalls.finishBroadcast();
            }
        });
        // Listener for history sync events, fanned out to all clients registered with
        // setSyncDataCallBack. This is independent of any per-call callback passed to syncHistory.
        // Progress comes on the watch's thread while a new sync may start on the caller's: one
        // broadcast at a time, as RemoteCallbackList allows no other.
        watchApi.setSyncDataCallBack(new OnSyncDataCallBack<HistoryAllData>() {
            @Override
            public synchronized void onSyncing(WearDevice device) {
                int length = sycnDataCalls.beginBroadcast();
                for (int index = 0; index < length; index++) {
                    ISyncDataCallBack listener = sycnDataCalls.getBroadcastItem(index);
                    try {
                        listener.onSyncing(device);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                sycnDataCalls.finishBroadcast();
            }

            @Override
            public synchronized void onProgress(long total, long read, long stepBytes) {
                int length = sycnDataCalls.beginBroadcast();
                for (int index = 0; index < length; index++) {
                    ISyncDataCallBack listener = sycnDataCalls.getBroadcastItem(index);
                    try {
                        listener.onProgress(total, read, stepBytes);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                sycnDataCalls.finishBroadcast();
            }

            @Override
            public synchronized void onSuccess(LeResponse<HistoryAllData> response) {
                int length = sycnDataCalls.beginBroadcast();
                for (int index = 0; index < length; index++) {
                    ISyncDataCallBack listener = sycnDataCalls.getBroadcastItem(index);
                    try {
                        listener.onSuccess(response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                sycnDataCalls.finishBroadcast();
            }

            @Override
            public synchronized void onFailed(int code, String msg) {
                int length = sycnDataCalls.beginBroadcast();
                for (int index = 0; index < length; index++) {
                    ISyncDataCallBack listener = sycnDataCalls.getBroadcastItem(index);
                    try {
                        listener.onFailed(code, msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                sycnDataCalls.finishBroadcast();
            }
        });

        // Found-state and index values, and failure code and message, are sent to every registered
        // finder listener unchanged.
        watchApi.setOnFindWatchListener(new OnFindWatchListener() {
            @Override
            public void findWatch(boolean isFinded, int index) {
                int length = findWatchCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IFindWatchListener listener = findWatchCalls.getBroadcastItem(i);
                    try {
                        listener.findWatch(isFinded, index);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                findWatchCalls.finishBroadcast();
            }

            @Override
            public void onFindFailed(int code, String msg) {
                int length = findWatchCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IFindWatchListener listener = findWatchCalls.getBroadcastItem(i);
                    try {
                        listener.onFindFailed(code, msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                findWatchCalls.finishBroadcast();
            }
        });

        // All six OTA events share updateCalls. The download and update progress events both carry
        // total, read and stepBytes in that order, and clients tell them apart only by the method
        // called.
        watchApi.setOnOTAUpdateListener(new OnOTAUpdateListener() {
            @Override
            public void onOTAInfo(LeResponse<DeviceOTA> response, boolean needUpdate) {
                int length = updateCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTAUpdateListener listener = updateCalls.getBroadcastItem(i);
                    try {
                        listener.onOTAInfo(response, needUpdate);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();
            }

            @Override
            public void onOTADownloaded(LeResponse<DownLoadinfo> response) {
                int length = updateCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTAUpdateListener listener = updateCalls.getBroadcastItem(i);
                    try {
                        listener.onOTADownloaded(response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();
            }

            @Override
            public void onOTAUpDated(LeResponse<Integer> response) {
                int length = updateCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTAUpdateListener listener = updateCalls.getBroadcastItem(i);
                    try {
                        listener.onOTAUpDated(response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();
            }

            @Override
            public void onOTADownLoading(long total, long read, long stepBytes) {

                int length = updateCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTAUpdateListener listener = updateCalls.getBroadcastItem(i);
                    try {
                        listener.onOTADownLoading(total, read, stepBytes);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();
            }

            @Override
            public void onOTAUpdateing(long total, long read, long stepBytes) {
                int length = updateCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTAUpdateListener listener = updateCalls.getBroadcastItem(i);
                    try {
                        listener.onOTAUpdateing(total, read, stepBytes);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();
            }

            @Override
            public void onLeFailure(int code, String msg) {
                int length = updateCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTAUpdateListener listener = updateCalls.getBroadcastItem(i);
                    try {
                        listener.onLeFailure(code, msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();
            }

        });


        // Broadcasts the BT update events to updateBTCalls. onDownLoading passes its five numbers
        // on in the order received.
        watchApi.setOnOTABTUpdateListener(new OnOTABTUpdateCallBack() {
            @Override
            public void onVersion(LeResponse<OTAVersion> response, boolean hasNew) {
                int length = updateBTCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTABTUpdateListener listener = updateBTCalls.getBroadcastItem(i);
                    try {
                        listener.onVersion(response, hasNew);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();
            }

            @Override
            public void onDownCompleted(LeResponse<OTAVersion> response) {

                int length = updateBTCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTABTUpdateListener listener = updateBTCalls.getBroadcastItem(i);
                    try {
                        listener.onDownCompleted(response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();
            }

            @Override
            public void onSendCompleted(LeResponse<OTAVersion> response) {
                int length = updateBTCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTABTUpdateListener listener = updateBTCalls.getBroadcastItem(i);
                    try {
                        listener.onSendCompleted(response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();

            }

            @Override
            public void onDownLoading(int index, int total, long fileTotal, long readfile, long stepBytes) {
                int length = updateBTCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTABTUpdateListener listener = updateBTCalls.getBroadcastItem(i);
                    try {
                        listener.onDownLoading(index, total, fileTotal, readfile, stepBytes);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();

            }

            @Override
            public void onOTASending(long total, long send, long spendtime) {
                int length = updateBTCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTABTUpdateListener listener = updateBTCalls.getBroadcastItem(i);
                    try {
                        listener.onOTASending(total, send, spendtime);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();

            }

            @Override
            public void onLeFailure(int code, String msg) {
                int length = updateBTCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IOTABTUpdateListener listener = updateBTCalls.getBroadcastItem(i);
                    try {
                        listener.onLeFailure(code, msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();


            }
        });


        // Connection events go to every connect listener. onConnected also resets the battery poll
        // timer before notifying clients.
        watchApi.setOnWearConnectCallBack(new OnWearConnectCallBack() {
            @Override
            public void onConnecting(WearDevice device) {
                int length = connectCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IWearConnectCallBack listener = connectCalls.getBroadcastItem(i);
                    try {
                        listener.onConnecting(device);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                connectCalls.finishBroadcast();

            }

            @Override
            public void onConnectState(WearDevice device, int state) {
                int length = connectCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IWearConnectCallBack listener = connectCalls.getBroadcastItem(i);
                    try {
                        listener.onConnectState(device, state);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                connectCalls.finishBroadcast();

            }

            @Override
            public void onConnected(WearDevice device) {

                // Holds off the tick's battery poll for at least 59 s after each connection. For
                // example, if the watch connects at 10:00:30, the tick at 10:01:00 (30 s) skips
                // and the tick at 10:02:00 (90 s) polls.
                intervalBatty.set(System.currentTimeMillis());
                int length = connectCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IWearConnectCallBack listener = connectCalls.getBroadcastItem(i);
                    try {
                        listener.onConnected(device);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                connectCalls.finishBroadcast();

            }

            @Override
            public void onConnectFailed(WearDevice device, int code, String msg) {
                WearDevice obj = watchApi.getLastDevice();
                if (obj != null) {
                    obj.getName();
                }

                int length = connectCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IWearConnectCallBack listener = connectCalls.getBroadcastItem(i);
                    try {
                        listener.onConnectFailed(device, code, msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                connectCalls.finishBroadcast();

            }
        });

        // Each battery value the watch layer reports through this listener goes to every
        // IBattyCallBack client. Readings requested with a per-call callback in getDeviceBatty go
        // to that callback instead.
        watchApi.setOnBattyCallBack(new OnBattyCallBack() {
            @Override
            public void onBatty(int batty) {
                int length = battyCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IBattyCallBack listener = battyCalls.getBroadcastItem(i);
                    try {
                        listener.onBatty(batty);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                battyCalls.finishBroadcast();
            }
        });


        // Builds a new LeResponse around the same packet for each client inside the loop. Clients
        // therefore never share a response object, although the body they carry is the same
        // WearPacket.
        watchApi.setReceiveDataCallback(new OnReceiveDataCallback<WearPacket>() {
            @Override
            public void onReceiveData(WearPacket receive) {
                int length = receiverCalls.beginBroadcast();
                for (int i = 0; i < length; i++) {
                    IWatchReceiveCallback listener = receiverCalls.getBroadcastItem(i);
                    try {
                        LeResponse response = new LeResponse<>();
                        response.setBody(receive);
                        listener.onReceive(response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                receiverCalls.finishBroadcast();
            }
        });
    }

    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass()
                    .getSimpleName());
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }


    /**
     * init does its work only once, so a start request for a service that is already running adds
     * nothing. START_NOT_STICKY tells the system not to recreate the service after killing it
     * unless start intents are pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        init();
        return START_NOT_STICKY;
    }

    /**
     * Tears down in this order: wake lock, watch layer, then the callback lists. After kill, the
     * lists hold no clients and later register calls return false. The receiver is unregistered
     * last and cleared, so init's null check would register it again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        watchApi.relese();
        switchdialCalls.kill();
        updateCalls.kill();
        updateBTCalls.kill();
        connectCalls.kill();
        battyCalls.kill();
        findWatchCalls.kill();
        unBondCalls.kill();
        sycnDataCalls.kill();
        receiverCalls.kill();
        if (remindbroad != null) {
            unregisterReceiver(remindbroad);
            remindbroad = null;
        }
    }

}
