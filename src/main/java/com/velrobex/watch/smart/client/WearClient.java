/*
 * Proxy for the watch service, which runs in another process: init binds it by class name, and
 * onServiceConnected registers nine callback stubs before publishing the binder in the volatile
 * service field. While that field is null, queries return false, null or 0, and requests return an
 * ICallIml wrapping null and report code 0 to the callback they were given. Service events arrive
 * on binder threads and are reposted to the main thread, either to every listener in a
 * copy-on-write list or to the one callback passed with a request. release asks the service to let
 * go of the watch and then unbinds.
 */
package com.velrobex.watch.smart.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.client.iml.ICallIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.alarm.AlarmBody;
import com.velrobex.watch.smart.model.alarm.AlarmItem;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.service.IBattyCallBack;
import com.velrobex.watch.smart.service.IDataRequestCallBack;
import com.velrobex.watch.smart.service.IDialCallBack;
import com.velrobex.watch.smart.service.IFindWatchListener;
import com.velrobex.watch.smart.service.ILCall;
import com.velrobex.watch.smart.service.IOTABTUpdateListener;
import com.velrobex.watch.smart.service.IOTAUpdateListener;
import com.velrobex.watch.smart.service.IRemoteService;
import com.velrobex.watch.smart.service.ISwitchDialListener;
import com.velrobex.watch.smart.service.ISyncDataCallBack;
import com.velrobex.watch.smart.service.IUnBondCallBack;
import com.velrobex.watch.smart.service.IWatchReceiveCallback;
import com.velrobex.watch.smart.service.IWearConnectCallBack;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import npLog.nopointer.core.NpLog;

/**
 * 手表连接的客户端: binds WatchService (its own process) and reaches WearServer through
 * IRemoteService. Once bound it registers one callback of each kind with the service and fans the
 * events out, on the main thread, to the listeners added here. While the service is not bound,
 * queries answer false/null and requests fail with code 0.
 */
public class WearClient implements IWearClient {
    private static final String TAG = "WearClient: ";
    /**
     * Bound by name: the service lives in its own process (":remote"), the client needs its binder only.
     */
    public static final String SERVICE = "com.velrobex.watch.smart.service.WatchService";

    private Context context;
    /**
     * Null before onServiceConnected and after a disconnect or release; volatile so each thread
     * sees the latest binder.
     */
    private volatile IRemoteService service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Mirrors the last find-watch event; written on binder threads and read by isFindWatching.
     */
    private volatile boolean findWatching;
    /**
     * Result of bindService; lets release unbind at most once, and not at all if binding failed.
     */
    private boolean bound;

    /**
     * Copy-on-write so listeners can be added or removed while postAll iterates on the main
     * thread.
     */
    private final List<OnWearConnectCallBack> connectCallBacks = new CopyOnWriteArrayList<>();
    private final List<OnSyncDataCallBack> syncDataCallBacks = new CopyOnWriteArrayList<>();
    private final List<OnUnBondCallBack> unBondCallBacks = new CopyOnWriteArrayList<>();
    private final List<OnSwitchDialListener> switchDialListeners = new CopyOnWriteArrayList<>();
    private final List<OnReceiveDataCallback> receiveCallbacks = new CopyOnWriteArrayList<>();
    private final List<OnFindWatchListener> findWatchListeners = new CopyOnWriteArrayList<>();
    private final List<OnOTAUpdateListener> otaUpdateListeners = new CopyOnWriteArrayList<>();
    private final List<OnOTABTUpdateCallBack> otaBTUpdateCallBacks = new CopyOnWriteArrayList<>();
    private final List<OnBattyCallBack> battyCallBacks = new CopyOnWriteArrayList<>();

    /**
     * ServiceConnection callbacks arrive on the main thread.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IRemoteService remote = IRemoteService.Stub.asInterface(binder);
            // No binder: stay unbound.
            if (remote == null) {
                return;
            }
            // Stubs are registered before service is set, so no call goes through this client
            // before the service knows where to send events.
            try {
                remote.setIWearConnectCallBack(connectCallBack);
                remote.setSyncDataCallBack(syncDataCallBack);
                remote.setIUnBondCallBack(unBondCallBack);
                remote.setISwitchDialListener(switchDialListener);
                remote.setIWatchReceiveCallback(receiveCallback);
                remote.setIFindWatchListener(findWatchListener);
                remote.setIOTAUpdateListener(otaUpdateListener);
                remote.setIOTABTUpdateListener(otaBTUpdateListener);
                remote.setIBattyCallBack(battyCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            service = remote;
            NpLog.log(TAG + "watch service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // BIND_AUTO_CREATE brings the service back; onServiceConnected registers again.
            service = null;
            NpLog.log(TAG + "watch service disconnected");
        }
    };

    @Override
    public void init(Context context) {
        // Application context, so the binding is not tied to the caller's Activity.
        this.context = context.getApplicationContext();
        // Explicit component by class name within this app's package; the intent has no action.
        Intent intent = new Intent().setClassName(this.context, SERVICE);
        // false means the service could not be bound: service stays null and every remote call
        // takes its fallback.
        bound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * One call on the service that may throw RemoteException; R is its result.
     */
    private interface Remote<R> {
        R run(IRemoteService service) throws RemoteException;
    }

    /** Tells a request's caller why it failed. */
    private interface Failed {
        void on(String reason);
    }

    /**
     * Runs one call on the service; fallback when it is not bound or the call fails.
     */
    private <R> R remote(Remote<R> call, R fallback) {
        // Read once into a local so a disconnect between the null check and the call cannot cause
        // a NullPointerException.
        IRemoteService s = service;
        if (s == null) {
            return fallback;
        }
        try {
            return call.run(s);
        } catch (RemoteException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    /**
     * A request: the ILCall the service returns wrapped as ICall. Not bound: callBack fails with 0.
     */
    private ICall request(Remote<ILCall> call, OnLeSendCallBack callBack) {
        // Unbound and RemoteException both reach onLeFailure with code 0 and the reason text.
        return callService(call, reason -> {
            if (callBack != null) {
                callBack.onLeFailure(0, reason);
            }
        });
    }

    /**
     * The ILCall the service returns wrapped as ICall; failed gets the reason when the service is
     * not bound or the call fails.
     */
    private ICall callService(Remote<ILCall> call, Failed failed) {
        IRemoteService s = service;
        if (s == null) {
            failed.on("watch service unbound");
            // Never null: callers always get an ICallIml, wrapping null when no remote call was
            // made.
            return new ICallIml(null);
        }
        try {
            return new ICallIml(call.run(s));
        } catch (RemoteException e) {
            e.printStackTrace();
            failed.on("watch service call failed");
            return new ICallIml(null);
        }
    }

    @Override
    public ICall sendData(DataParams params, OnLeSendCallBack callBack) {
        // A new DataRequestCallBack per request carries the caller's callback across processes;
        // its events come back on the main thread.
        return request(s -> s.sendData(params.getType(), params.getCmd(), params.getData(), new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public ICall sendData(CMD cmd, byte[] data, OnLeSendCallBack callBack) {
        // Short command on the 2AE3 channel (type 23).
        return sendData(DataParams.build2AE3(cmd, data), callBack);
    }

    @Override
    public ICall sendFile(byte[] cmd, byte[] data, String filePath, OnLeSendCallBack callBack) {
        // Same path as sendSppFile, but with FILE_MODEL_LE.
        return request(s -> s.sendFile(WearCode.FILE_MODEL_LE, cmd, data, filePath, new DataRequestCallBack(callBack)), callBack);
    }

    // WearServer.sendFileMessage: FILE_MODEL_SPP goes over SPP to the bound watch's classic address
    @Override
    public ICall sendSppFile(byte[] cmdBytes, byte[] fileheader, String filePath, OnLeSendCallBack callBack) {
        return request(s -> s.sendFile(WearCode.FILE_MODEL_SPP, cmdBytes, fileheader, filePath, new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public ICall syncHistory(int[] types, int startTime, int endTime, OnSyncDataCallBack<HistoryAllData> callBack) {
        // Unlike request, failures go to the sync callback's onFailed with code 0.
        return callService(s -> s.syncHistory(types, startTime, endTime, new SyncDataCallBack(callBack)), reason -> {
            if (callBack != null) {
                callBack.onFailed(0, reason);
            }
        });
    }

    @Override
    public void addNetHead(String key, String value) {
        // Fire and forget: silently dropped when unbound or when the call fails.
        remote(s -> {
            s.addNetHead(key, value);
            return null;
        }, null);
    }

    @Override
    public void onLogin(String bindCity) {
        remote(s -> {
            s.onLogin(bindCity);
            return null;
        }, null);
    }

    @Override
    public void onLoginOut(boolean clear) {
        remote(s -> {
            s.onLoginOut(clear);
            return null;
        }, null);
    }

    @Override
    public void disconnect(boolean clear) {
        remote(s -> {
            s.disconnect(clear);
            return null;
        }, null);
    }

    @Override
    public ICall unBondDevice() {
        // Takes no callback; when unbound or failing it returns ICallIml(null) and nobody is told,
        // so unbind events reach the app only through unBondCallBacks.
        return new ICallIml(remote(IRemoteService::unBondDevice, null));
    }

    @Override
    public void addWearConnectCallBack(OnWearConnectCallBack callBack) {
        // Null and already added listeners are ignored.
        add(connectCallBacks, callBack);
    }

    @Override
    public void removeWearConnectCallBack(OnWearConnectCallBack callBack) {
        connectCallBacks.remove(callBack);
    }

    @Override
    public void addOnSyncDataCallBack(OnSyncDataCallBack osdcb) {
        add(syncDataCallBacks, osdcb);
    }

    @Override
    public void removeOnSyncDataCallBack(OnSyncDataCallBack osdcb) {
        syncDataCallBacks.remove(osdcb);
    }

    @Override
    public void addOnUnBondCallBack(OnUnBondCallBack callBack) {
        add(unBondCallBacks, callBack);
    }

    @Override
    public void removeOnUnBondCallBack(OnUnBondCallBack callBack) {
        unBondCallBacks.remove(callBack);
    }

    @Override
    public void addOnSwitchDialListener(OnSwitchDialListener onSwitchDialListener) {
        add(switchDialListeners, onSwitchDialListener);
    }

    @Override
    public void removeOnSwitchDialListener(OnSwitchDialListener onSwitchDialListener) {
        switchDialListeners.remove(onSwitchDialListener);
    }

    @Override
    public boolean isExecute(byte[] bytes) {
        // false both when unbound and when the command is not running.
        return remote(s -> s.isExecuted(bytes), false);
    }

    @Override
    public boolean isConnected() {
        // Answers false while unbound, whatever the link state in the service process.
        return remote(IRemoteService::isConnected, false);
    }

    @Override
    public boolean isConnecting() {
        return remote(IRemoteService::isConnecting, false);
    }

    @Override
    public WearDevice getWearDevice() {
        // null when unbound or on a remote failure.
        return remote(IRemoteService::getWearDevice, null);
    }

    @Override
    public void disconnectAnClose() {
        remote(s -> {
            s.disconnectAnClose();
            return null;
        }, null);
    }

    @Override
    public WearDevice getLastDevice() {
        return remote(IRemoteService::getLastDevice, null);
    }

    @Override
    public void clearLastDevice() {
        remote(s -> {
            s.clearLastDevice();
            return null;
        }, null);
    }

    /**
     * 退出应用: the service lets the watch link go, and the client unbinds.
     */
    @Override
    public void release() {
        remote(s -> {
            // Sent before unbinding, while the binder is still reachable.
            s.relese();
            return null;
        }, null);
        // Unbinds at most once, and only after init bound successfully.
        if (bound && context != null) {
            bound = false;
            // Cleared here because onServiceDisconnected is not called for an unbind the client
            // starts itself.
            service = null;
            context.unbindService(connection);
        }
    }

    @Override
    public void connect(WearDevice wearDevice, boolean connect, boolean maxReCon) {
        // The three-argument form goes to bindconnect, the two-argument form to connect.
        remote(s -> {
            s.bindconnect(wearDevice, connect, maxReCon);
            return null;
        }, null);
    }

    @Override
    public void connect(WearDevice wearDevice, boolean connect) {
        remote(s -> {
            s.connect(wearDevice, connect);
            return null;
        }, null);
    }

    /**
     * Unlike the other queries, a RemoteException reaches the caller; unbound gives 0.
     */
    @Override
    public int getMTU() throws RemoteException {
        IRemoteService s = service;
        return s == null ? 0 : s.getMTU();
    }

    @Override
    public void addOnReceiveCallback(OnReceiveDataCallback callback) {
        add(receiveCallbacks, callback);
    }

    @Override
    public void removeOnReceiveCallback(OnReceiveDataCallback callback) {
        receiveCallbacks.remove(callback);
    }

    @Override
    public void addOnFindWatchListener(OnFindWatchListener findWatchListener) {
        add(findWatchListeners, findWatchListener);
    }

    @Override
    public void removeOnFindWatchListener(OnFindWatchListener findWatchListener) {
        findWatchListeners.remove(findWatchListener);
    }

    @Override
    public ICall findWatch(boolean open) {
        // findWatching changes only when the service reports back through findWatchListener, not
        // here.
        return new ICallIml(remote(s -> s.findWatch(open), null));
    }

    @Override
    public boolean isFindWatching() {
        return findWatching;
    }

    @Override
    public void addOnOTAUpdateListener(OnOTAUpdateListener otaUpdateListener) {
        add(otaUpdateListeners, otaUpdateListener);
    }

    @Override
    public void removeOnOTAUpdateListener(OnOTAUpdateListener otaUpdateListener) {
        otaUpdateListeners.remove(otaUpdateListener);
    }

    @Override
    public ICall chenkNewVersion() {
        return new ICallIml(remote(IRemoteService::checkNewVersion, null));
    }

    @Override
    public ICall upDateVersion() {
        return new ICallIml(remote(IRemoteService::upDateOTA, null));
    }

    // WearServer puts the file under the service's files folder when no path is given
    @Override
    public ICall downLoadOTA() {
        return new ICallIml(remote(s -> s.downLoadOTA(null), null));
    }

    @Override
    public void addOnOTABTUpdateCallBack(OnOTABTUpdateCallBack otaUpdateListener) {
        add(otaBTUpdateCallBacks, otaUpdateListener);
    }

    @Override
    public void removeOnOTABTUpdateCallBack(OnOTABTUpdateCallBack otaUpdateListener) {
        otaBTUpdateCallBacks.remove(otaUpdateListener);
    }

    @Override
    public ICall checkNewBtVersion() {
        return new ICallIml(remote(IRemoteService::checkNewBTVersion, null));
    }

    @Override
    public ICall downLoadOTABT() {
        // null path, as in downLoadOTA.
        return new ICallIml(remote(s -> s.downLoadOTABT(null), null));
    }

    @Override
    public ICall upDateBTVersion() {
        return new ICallIml(remote(IRemoteService::upDateOTABT, null));
    }

    @Override
    public ICall getAllDialIDLists(OnLeSendCallBack<byte[]> callBack) {
        return request(s -> s.getAllDialIDLists(new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public ICall installDail(LeResponse response, OnClientDialCallBack onClientDialCallBack) {
        return dialRequest(s -> s.installDail(response, new DialCallBack(onClientDialCallBack)), onClientDialCallBack);
    }

    @Override
    public ICall installCusDail(String address, String sourcePath, String md5, LeResponse response, OnClientDialCallBack onClientDialCallBack) {
        return dialRequest(s -> s.installCusDail(address, sourcePath, md5, response, new DialCallBack(onClientDialCallBack)), onClientDialCallBack);
    }

    private ICall dialRequest(Remote<ILCall> call, OnClientDialCallBack callBack) {
        // Checked here so an unbound service is reported to the dial callback; a RemoteException
        // inside remote() returns ICallIml(null) without calling it.
        if (service == null) {
            if (callBack != null) {
                callBack.onLeFailure(0, "watch service unbound");
            }
            return new ICallIml(null);
        }
        return new ICallIml(remote(call, null));
    }

    @Override
    public ICall checkDialInstall(int dailID, OnLeSendCallBack<byte[]> callBack) {
        return request(s -> s.checkDialInstall(dailID, new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public ICall delectDial(int dailID, OnLeSendCallBack<byte[]> callBack) {
        return request(s -> s.delectDial(dailID, new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public ICall switchDial(int dailId, OnLeSendCallBack<byte[]> callBack) {
        return request(s -> s.switchDial(dailId, new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public WearSetting getWearSetting() {
        return remote(IRemoteService::getWearSetting, null);
    }

    @Override
    public void upDateWearSetting(WearSetting wearSetting) {
        remote(s -> {
            s.upDateWearSetting(wearSetting);
            return null;
        }, null);
    }

    @Override
    public ICall syncWearSetting(WearSetting wearSetting, OnLeSendCallBack callBack) {
        return request(s -> s.syncWearSetting(wearSetting, new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public ICall syncWeather(String weather, OnLeSendCallBack<byte[]> callBack) {
        return request(s -> s.syncWeather(weather, new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public ICall syncUserData(String data, OnLeSendCallBack<byte[]> callBack) {
        return request(s -> s.syncUserData(data, new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public ICall setAlarmLists(List<AlarmItem> data, OnLeSendCallBack<byte[]> callBack) {
        // The alarms go as JSON of an AlarmBody wrapping the list; the JSON is built before the
        // service is checked.
        AlarmBody body = new AlarmBody();
        body.setAlarms(data);
        String json = new Gson().toJson(body);
        return request(s -> s.setAlaramLists(json, new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public ICall getAlarmLists(OnLeSendCallBack<AlarmBody> callBack) {
        return request(s -> s.getAlaramLists(new DataRequestCallBack(callBack)), callBack);
    }

    @Override
    public void addOnBattyCallBack(OnBattyCallBack battyCallBack) {
        add(battyCallBacks, battyCallBack);
    }

    @Override
    public void removeOnBattyCallBack(OnBattyCallBack battyCallBack) {
        battyCallBacks.remove(battyCallBack);
    }

    /**
     * Skips null and an item already present, so adding the same listener twice does not double
     * its calls.
     */
    private static <T> void add(List<T> list, T item) {
        if (item != null && !list.contains(item)) {
            list.add(item);
        }
    }

    private interface Post<T> {
        void run(T listener);
    }

    /**
     * Service events arrive on binder threads; listeners are called on the main thread.
     */
    private <T> void postAll(List<T> list, Post<T> post) {
        // One runnable per event; the list is walked when the runnable runs, so a listener added
        // after the event but before then still receives it.
        handler.post(() -> {
            for (T listener : list) {
                post.run(listener);
            }
        });
    }

    private <T> void post(T listener, Post<T> post) {
        // A null per-request callback is skipped, so requests may pass null.
        if (listener != null) {
            handler.post(() -> post.run(listener));
        }
    }

    /**
     * One request's OnLeSendCallBack, reached from the service.
     */
    private class DataRequestCallBack extends IDataRequestCallBack.Stub {
        private final OnLeSendCallBack callBack;

        DataRequestCallBack(OnLeSendCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onChanged(int state) {
            post(callBack, c -> c.onChanged(state));
        }

        @Override
        public void onLeResponse(LeResponse response) {
            post(callBack, c -> c.onLeResponse(response));
        }

        @Override
        public void onLeProgress(long total, long progress, long speed) {
            post(callBack, c -> c.onLeProgress(total, progress, speed));
        }

        @Override
        public void onLeFailure(int code, String msg) {
            post(callBack, c -> c.onLeFailure(code, msg));
        }
    }

    /**
     * Per-request relay for syncHistory to a single sync callback on the main thread.
     */
    private class SyncDataCallBack extends ISyncDataCallBack.Stub {
        private final OnSyncDataCallBack callBack;

        SyncDataCallBack(OnSyncDataCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSyncing(WearDevice device) {
            post(callBack, c -> c.onSyncing(device));
        }

        @Override
        public void onProgress(long total, long read, long stepBytes) {
            post(callBack, c -> c.onProgress(total, read, stepBytes));
        }

        @Override
        public void onSuccess(LeResponse response) {
            post(callBack, c -> c.onSuccess(response));
        }

        @Override
        public void onFailed(int code, String msg) {
            post(callBack, c -> c.onFailed(code, msg));
        }
    }

    /**
     * Per-request relay for dial installs to a single OnClientDialCallBack, including the step
     * before the last file verification code is sent.
     */
    private class DialCallBack extends IDialCallBack.Stub {
        private final OnClientDialCallBack callBack;

        DialCallBack(OnClientDialCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onChanged(int state) {
            post(callBack, c -> c.onChanged(state));
        }

        @Override
        public void onUpCusParams(LeResponse response) {
            post(callBack, c -> c.onUpCusParams(response));
        }

        @Override
        public void onInstallSuccess(LeResponse response) {
            post(callBack, c -> c.onInstallSuccess(response));
        }

        @Override
        public void onLeProgress(long total, long progress, long speed) {
            post(callBack, c -> c.onLeProgress(total, progress, speed));
        }

        @Override
        public void onLeFailure(int code, String msg) {
            post(callBack, c -> c.onLeFailure(code, msg));
        }

        @Override
        public void onBeforeSendLastFileVerCode() {
            post(callBack, OnClientDialCallBack::onBeforeSendLastFileVerCode);
        }
    }

    // 以下为注册到服务的监听, one of each kind

    private final IWearConnectCallBack.Stub connectCallBack = new IWearConnectCallBack.Stub() {
        // Each connect event goes to every connect listener on the main thread.
        @Override
        public void onConnecting(WearDevice device) {
            postAll(connectCallBacks, l -> l.onConnecting(device));
        }

        @Override
        public void onConnectState(WearDevice device, int state) {
            postAll(connectCallBacks, l -> l.onConnectState(device, state));
        }

        @Override
        public void onConnected(WearDevice device) {
            postAll(connectCallBacks, l -> l.onConnected(device));
        }

        @Override
        public void onConnectFailed(WearDevice device, int code, String msg) {
            postAll(connectCallBacks, l -> l.onConnectFailed(device, code, msg));
        }
    };

    /**
     * Sync events for all listeners, apart from the per-request SyncDataCallBack given to
     * syncHistory.
     */
    private final ISyncDataCallBack.Stub syncDataCallBack = new ISyncDataCallBack.Stub() {
        @Override
        public void onSyncing(WearDevice device) {
            postAll(syncDataCallBacks, l -> l.onSyncing(device));
        }

        @Override
        public void onProgress(long total, long read, long stepBytes) {
            postAll(syncDataCallBacks, l -> l.onProgress(total, read, stepBytes));
        }

        @Override
        public void onSuccess(LeResponse response) {
            postAll(syncDataCallBacks, l -> l.onSuccess(response));
        }

        @Override
        public void onFailed(int code, String msg) {
            postAll(syncDataCallBacks, l -> l.onFailed(code, msg));
        }
    };

    private final IUnBondCallBack.Stub unBondCallBack = new IUnBondCallBack.Stub() {
        // Service names map to listener names: onChangeState to onUnBondState, onProgress to
        // onUnBondProgress, onSuccess to onUnBonded, onFailed to onUnBondFailed.
        @Override
        public void onChangeState(int state) {
            postAll(unBondCallBacks, l -> l.onUnBondState(state));
        }

        @Override
        public void onProgress(long id, long max, long position) {
            postAll(unBondCallBacks, l -> l.onUnBondProgress(id, max, position));
        }

        @Override
        public void onSuccess(LeResponse response) {
            postAll(unBondCallBacks, l -> l.onUnBonded(response));
        }

        @Override
        public void onFailed(int code, String msg) {
            postAll(unBondCallBacks, l -> l.onUnBondFailed(code, msg));
        }
    };

    private final ISwitchDialListener.Stub switchDialListener = new ISwitchDialListener.Stub() {
        @Override
        public void onSwitchDail(WearDevice device) {
            postAll(switchDialListeners, l -> l.onSwitchDail(device));
        }
    };

    private final IWatchReceiveCallback.Stub receiveCallback = new IWatchReceiveCallback.Stub() {
        @Override
        public void onReceive(LeResponse response) {
            // Listeners receive only the response body.
            postAll(receiveCallbacks, l -> l.onReceiveData(response.getBody()));
        }
    };

    private final IFindWatchListener.Stub findWatchListener = new IFindWatchListener.Stub() {
        @Override
        public void findWatch(boolean isFinding, int code) {
            // Stored before posting, so isFindWatching is already up to date when listeners run.
            findWatching = isFinding;
            postAll(findWatchListeners, l -> l.findWatch(isFinding, code));
        }

        @Override
        public void onFindFailed(int code, String msg) {
            // A failure also ends finding.
            findWatching = false;
            postAll(findWatchListeners, l -> l.onFindFailed(code, msg));
        }
    };

    /**
     * Firmware events relayed as-is to every OTA listener.
     */
    private final IOTAUpdateListener.Stub otaUpdateListener = new IOTAUpdateListener.Stub() {
        @Override
        public void onOTAInfo(LeResponse response, boolean needUpdate) {
            postAll(otaUpdateListeners, l -> l.onOTAInfo(response, needUpdate));
        }

        @Override
        public void onOTADownLoading(long total, long read, long stepBytes) {
            postAll(otaUpdateListeners, l -> l.onOTADownLoading(total, read, stepBytes));
        }

        @Override
        public void onOTADownloaded(LeResponse response) {
            postAll(otaUpdateListeners, l -> l.onOTADownloaded(response));
        }

        @Override
        public void onOTAUpdateing(long total, long read, long stepBytes) {
            postAll(otaUpdateListeners, l -> l.onOTAUpdateing(total, read, stepBytes));
        }

        @Override
        public void onOTAUpDated(LeResponse response) {
            postAll(otaUpdateListeners, l -> l.onOTAUpDated(response));
        }

        @Override
        public void onLeFailure(int code, String msg) {
            postAll(otaUpdateListeners, l -> l.onLeFailure(code, msg));
        }
    };

    private final IOTABTUpdateListener.Stub otaBTUpdateListener = new IOTABTUpdateListener.Stub() {
        // Bluetooth firmware events relayed as-is to every BT OTA callback.
        @Override
        public void onVersion(LeResponse response, boolean hasNew) {
            postAll(otaBTUpdateCallBacks, l -> l.onVersion(response, hasNew));
        }

        @Override
        public void onDownLoading(int index, int total, long fileTotal, long read, long stepBytes) {
            postAll(otaBTUpdateCallBacks, l -> l.onDownLoading(index, total, fileTotal, read, stepBytes));
        }

        @Override
        public void onDownCompleted(LeResponse response) {
            postAll(otaBTUpdateCallBacks, l -> l.onDownCompleted(response));
        }

        @Override
        public void onOTASending(long total, long send, long spendtime) {
            postAll(otaBTUpdateCallBacks, l -> l.onOTASending(total, send, spendtime));
        }

        @Override
        public void onSendCompleted(LeResponse response) {
            postAll(otaBTUpdateCallBacks, l -> l.onSendCompleted(response));
        }

        @Override
        public void onLeFailure(int code, String msg) {
            postAll(otaBTUpdateCallBacks, l -> l.onLeFailure(code, msg));
        }
    };

    private final IBattyCallBack.Stub battyCallBack = new IBattyCallBack.Stub() {
        @Override
        public void onBatty(int batty) {
            // Battery level goes to every battery listener on the main thread.
            postAll(battyCallBacks, l -> l.onBatty(batty));
        }
    };
}
