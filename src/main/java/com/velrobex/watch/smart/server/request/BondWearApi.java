/*
 * Keeps one wearable connected and handles unbinding it. The remembered last device lives in
 * WearPreferences. Scan results matching its address start a connection. A failed connection,
 * Bluetooth turning on, or a scan that stopped after a match schedule a one-shot rescan after
 * interval. A minute tick receiver also reconnects while logged in. Connection events from the
 * watch API are forwarded to one listener and mirrored into request headers and a server bind.
 * Unbinding syncs history, sends UNBOND, and finishes only when a CONFIRM_UNBOND packet arrives,
 * reporting each step to the unbind listener.
 */
package com.velrobex.watch.smart.server.request;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.WearPreferences;
import com.velrobex.watch.smart.server.data.ISyncDataCall;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.bind.BindParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.scanner.BluetoothChange;
import com.alvivik.wear.scanner.IWearScanner;
import com.alvivik.wear.scanner.OnScanWearlistener;
import com.alvivik.wear.scanner.OnScanningListener;
import com.alvivik.wear.scanner.WearDeviceScanner;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class BondWearApi implements ICall, IBondWearApi, OnScanWearlistener<WearDevice>, OnScanningListener, OnWearConnectCallBack<WearDevice>, OnReceiveDataCallback<WearPacket>, BluetoothChange.OnBluetoothListener {

    /**
     * Set by connect, bindConnect and disconnect; startAutoConnect and its timer task do nothing
     * while it is false.
     */
    private AtomicBoolean autoConnect = new AtomicBoolean(false);
    /**
     * Set when a scan result matches the remembered address; onScanningStopped restarts the rescan
     * cycle only when it is true.
     */
    private AtomicBoolean isFindDevice = new AtomicBoolean(false);
    /**
     * The pending one-shot rescan timer, guarded by this object's monitor so that a newer schedule
     * replaces an older one.
     */
    private Timer autoTimer;
    /**
     * Delay in milliseconds before a rescan: 10 * 1000 = 10 seconds.
     */
    private long interval = 10 * 1000;
    private ISyncDataCall syncCall;
    private Context context;
    private IWearScanner scanner;
    /**
     * Handle of the in-flight UNBOND message, kept so that cancel() can abort it.
     */
    private LeCall unBonCall;
    private AtomicBoolean isUnBonding = new AtomicBoolean(false);
    private BluetoothChange bluetoothChange = new BluetoothChange();
    private WearPreferences preferences;
    /**
     * Main-thread handler; tick-driven reconnects are posted here instead of running on the
     * receiver's thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver timeReceiver;

    /**
     * Lets each unbind notification be written as a lambda and dispatched only when a listener is
     * set.
     */
    private interface UnBondCallBackAction {
        void run(OnUnBondCallBack callBack);
    }

    // Every minute, reconnect to the last device if logged in and not connected
    private void registerTimrReceiver(Context context) {
        // Guard against registering a second receiver; release() nulls the field, so a later call
        // can register again.
        if (timeReceiver == null) {
            timeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                        handler.post(() -> {
                            if (!isConnected() && !isConnecting() && NineSDK.login().isLogin()) {
                                WearDevice wearDevice = getLastDevice();
                                if (wearDevice != null) {
                                    connect(wearDevice, true);
                                }
                            }
                        });
                    }
                }
            };
            // ACTION_TIME_TICK is only delivered to receivers registered at runtime, so it cannot
            // be declared statically.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            context.registerReceiver(timeReceiver, intentFilter);
        }

    }

    /**
     * Registers this instance with the scanner, the watch API, the Bluetooth state watcher and the
     * tick receiver, so listening starts at construction; release() undoes only the Bluetooth and
     * tick registrations.
     */
    public BondWearApi(Context context, WearPreferences preferences, ISyncDataCall syncCall) {
        // Read by getDeviceName for the BLUETOOTH_CONNECT permission check.
        weakReference = new WeakReference<>(context);
        this.preferences = preferences;
        this.syncCall = syncCall;
        this.scanner = new WearDeviceScanner(context);
        this.scanner.setDeviceListener(this);
        this.scanner.setScannerListener(this);
        this.context = context;
        WearKitAPI.getWatchApi().addOnWearConnectCallBack(this);
        WearKitAPI.getWatchApi().addReceiveDataCallback(this);
        bluetoothChange.register(context);
        bluetoothChange.setBluetoothListener(this);
        registerTimrReceiver(context);
    }

    private WeakReference<Context> weakReference;

    private OnUnBondCallBack onUnBondCallBack;
    /**
     * Only one listener is held; addOnWearConnectListener replaces any earlier one.
     */
    private OnWearConnectCallBack onWearConnectCallBack;

    @Override
    public void onDeviceUpdated(WearDevice value) {
        WearDevice wearDevice = getLastDevice();
        if (wearDevice != null && value != null) {
            if (!TextUtils.isEmpty(wearDevice.getAddress()) && wearDevice.getAddress().equals(value.getAddress())) {
                isFindDevice.set(true);
                connect(value, true);
            }
        }

    }

    @Override
    public List<WearDevice> getBondedDevices() {
        return null;
    }

    @Override
    public void onScanningStarted() {

    }

    @Override
    public void onScanningStopped() {
        if (isFindDevice.get()) {
            startAutoConnect();
        }
    }

    /**
     * Returns early without a remembered device or while autoConnect is false. Otherwise it drops
     * any earlier timer, stops scanning and starts a scan after interval. For example, a failure
     * at t gives a scan at t+10s, and a match in that scan leads to connect.
     */
    private synchronized void startAutoConnect() {
        if (!autoConnect.get()) {
            return;
        }
        if (getLastDevice() == null) {
            return;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
        final Timer timer = new Timer();
        autoTimer = timer;
        // Stopping now means the delayed startLeScan begins a fresh scan.
        scanner.stopLeScan();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Rechecked because connect or disconnect may have cleared the flag during the
                // delay.
                if (autoConnect.get()) {
                    scanner.startLeScan();
                }
                cancel();
                timer.cancel();
                // Clears the field only if it still points to this timer, so a timer scheduled
                // later is not lost.
                synchronized (BondWearApi.this) {
                    if (autoTimer == timer) {
                        autoTimer = null;
                    }
                }
            }
        }, interval);
    }

    /**
     * Stops the scan and any pending rescan but leaves autoConnect as it is; callers set that
     * themselves.
     */
    private synchronized void cancelAutoConnect() {
        scanner.stopLeScan();
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }

    @Override
    public void onReceiveData(WearPacket value) {
        // Only CONFIRM_UNBOND packets are handled, matched by comparing the packet id with the
        // command bytes.
        if (Arrays.equals(CMD.CONFIRM_UNBOND.getBytes(), value.getId())) {
            int code = value.getStateCode();
            isUnBonding.set(false);
            // State code 1 completes the unbind locally: OS bond removal, server unbind, listener
            // reports, cleared preferences, then close. Any other code reports state 404 and
            // leaves the link open. Both branches reset isUnBonding.
            if (code == 1) {
                removeBond(getDevice().getAddress());
                NineSDK.watch().unBindDevice(getDevice().getAddress(), new OnRequestCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The headers are cleared only when the server call succeeds; a failure
                        // leaves them set.
                        NineSDK.api().addHeader("BlueAddr", "");
                        NineSDK.api().addHeader("DeviceType", "");
                    }

                    @Override
                    public void onFailed(int code, Throwable error) {

                    }
                });
                // The listener receives states 4 and 5, then onUnBonded carrying the packet's
                // state code and data.
                postUnBonCallBack((callBack -> callBack.onUnBondState(4)));
                LeResponse leResponse = new LeResponse();
                leResponse.setCode(code);
                leResponse.setBody(value.getDatas());
                leResponse.setMessage("OK");
                postUnBonCallBack((callBack -> callBack.onUnBondState(5)));
                postUnBonCallBack((callBack -> callBack.onUnBonded(leResponse)));
                // With the last device gone, startAutoConnect returns early and the tick receiver
                // finds no device, so nothing reconnects.
                preferences.clear();
                disconnectAnClose();
            } else {
                postUnBonCallBack((callBack -> callBack.onUnBondState(404)));
            }
        }
    }


    // removeBond is a hidden API, so it is invoked via reflection
    public static boolean removeBond(String macAddress) {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return false;
            }
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
            if (device == null) {
                return false;
            }
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            boolean result = (Boolean) removeBondMethod.invoke(device);
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isUnBonding() {
        return isUnBonding.get();
    }

    /**
     * Runs the action on the calling thread; it does nothing when no unbind listener is set.
     */
    private void postUnBonCallBack(UnBondCallBackAction action) {
        if (onUnBondCallBack != null) {
            action.run(onUnBondCallBack);
        }
    }

    /**
     * Reports state 2 and sends UNBOND. A success response reports state 3, and completion then
     * waits for CONFIRM_UNBOND in onReceiveData. A non-success response or a send failure goes to
     * onUnBondFailed.
     */
    private LeCall unBondCmd() {
        postUnBonCallBack(callBack -> callBack.onUnBondState(2));
        unBonCall = WearKitAPI.getWatchApi().sendMessage(MessageBody.build2AE3(CMD.UNBOND.getBytes(), null), new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket value) {
                if (value.isSuccess()) {
                    postUnBonCallBack((callBack -> callBack.onUnBondState(3)));
                } else {
                    postUnBonCallBack((callBack -> callBack.onUnBondFailed(-1, "unbind fail")));
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                postUnBonCallBack((callBack -> callBack.onUnBondFailed(code, message)));
            }
        });
        return unBonCall;
    }

    // Syncs all history first, then sends the unbind command whether or not the sync succeeded
    @Override
    public ICall unBondDevice() {
        // Stays true until a confirmation packet, a connect failure or disconnectAnClose resets
        // it.
        isUnBonding.set(true);
        postUnBonCallBack((callBack -> callBack.onUnBondState(0)));
        return syncCall.synAllHistory(WearCode.TYPES, 0, 0, new OnSyncDataCallBack() {
            @Override
            public void onSyncing(WearDevice wearDevice) {
                // Sync start is reported to the unbind listener as state 11, and sync progress is
                // forwarded as unbind progress.
                postUnBonCallBack((callBack -> callBack.onUnBondState(11)));
            }

            @Override
            public void onProgress(long current, long total, long progress) {
                postUnBonCallBack((callBack -> callBack.onUnBondProgress(current, total, progress)));
            }

            @Override
            public void onSuccess(LeResponse value) {
                postUnBonCallBack((callBack -> callBack.onUnBondState(1)));
                unBondCmd();
            }

            @Override
            public void onFailed(int code, String msg) {
                isUnBonding.set(true);
                postUnBonCallBack((callBack -> callBack.onUnBondState(1)));
                unBondCmd();

            }
        });
    }

    @Override
    public void onConnecting(WearDevice wearDevice) {
        if (scanner != null) {
            scanner.stopLeScan();
        }
        if (onWearConnectCallBack != null) {
            onWearConnectCallBack.onConnecting(wearDevice);
        }
    }

    @Override
    public void onConnectState(WearDevice wearDevice, int state) {
        if (onWearConnectCallBack != null) {
            onWearConnectCallBack.onConnectState(wearDevice, state);
        }
    }

    @Override
    public void onConnected(WearDevice wearDevice) {
        if (scanner != null) {
            scanner.stopLeScan();
        }
        preferences.setDevice(wearDevice);
        NineSDK.api().addHeader("BlueAddr", wearDevice.getAddress());
        NineSDK.api().addHeader("DeviceType", wearDevice.getDevPid() + "");
        BindParams params = new BindParams();
        params.setDevicetype(wearDevice.getDevPid() + "");
        params.setCustomerid(wearDevice.getDevCid());
        params.setMac(wearDevice.getAddress());
        params.setIsdefault(0);
        params.setOtaversion(wearDevice.getVersion());
        params.setDevicename(wearDevice.getName());
        NineSDK.watch().bindDevice(params, null);
        if (onWearConnectCallBack != null) {
            onWearConnectCallBack.onConnected(wearDevice);
        }
    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int code, String message) {
        isUnBonding.set(false);
        isFindDevice.set(false);
        startAutoConnect();
        NineSDK.api().addHeader("BlueAddr", "");
        NineSDK.api().addHeader("DeviceType", "");
        if (onWearConnectCallBack != null) {
            onWearConnectCallBack.onConnectFailed(wearDevice, code, message);
        }
    }

    @Override
    public boolean isConnected() {
        return WearKitAPI.getWatchApi().isConnected();
    }

    @Override
    public boolean isConnecting() {
        return WearKitAPI.getWatchApi().isConnecting();
    }

    @Override
    public WearDevice getDevice() {
        return WearKitAPI.getWatchApi().getWearDevice();
    }

    @Override
    public void setDevice(WearDevice device) {
        WearKitAPI.getWatchApi().setWearDevice(device);
        preferences.setDevice(device);
    }

    @Override
    public WearDevice getLastDevice() {
        return preferences.getDevice();
    }

    /**
     * Returns "" when there is no adapter, when BLUETOOTH_CONNECT is not granted, when the cached
     * name is empty, or on any exception.
     */
    private String getDeviceName(String address) {
        try {
            BluetoothDevice device;
            BluetoothAdapter adapter;
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return "";
            }
            device = adapter.getRemoteDevice(address);
            // On Android 12 and later, BluetoothDevice.getName requires BLUETOOTH_CONNECT.
            if (ActivityCompat.checkSelfPermission(weakReference.get(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            if (device != null && !TextUtils.isEmpty(device.getName())) {
                return device.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void connect(WearDevice wearDevice, boolean isAutoConnect) {
        cancelAutoConnect();
        scanner.stopLeScan();
        autoConnect.set(isAutoConnect);
        isFindDevice.set(false);
        if (wearDevice != null && !TextUtils.isEmpty(wearDevice.getAddress())) {
            wearDevice.setAddress(wearDevice.getAddress().toUpperCase());
            String name = wearDevice.getName();
            if (TextUtils.isEmpty(name)) {
                name = getDeviceName(wearDevice.getAddress());
            }
            wearDevice.setName(name);
        }
        if (onWearConnectCallBack != null) {
            onWearConnectCallBack.onConnecting(wearDevice);
        }
        WearKitAPI.getWatchApi().connect(wearDevice);
    }

    @Override
    public void bindConnect(WearDevice wearDevice, boolean isAutoConnect, boolean isBind) {
        cancelAutoConnect();
        scanner.stopLeScan();
        autoConnect.set(isAutoConnect);
        isFindDevice.set(false);
        if (wearDevice != null && !TextUtils.isEmpty(wearDevice.getAddress())) {
            wearDevice.setAddress(wearDevice.getAddress().toUpperCase());
            String name = wearDevice.getName();
            if (TextUtils.isEmpty(name)) {
                name = getDeviceName(wearDevice.getAddress());
            }
            wearDevice.setName(name);
        }
        if (onWearConnectCallBack != null) {
            onWearConnectCallBack.onConnecting(wearDevice);
        }
        WearKitAPI.getWatchApi().connect(wearDevice, isBind);
    }

    @Override
    public void disconnect(boolean isAutoConnect) {
        scanner.stopLeScan();
        isFindDevice.set(false);
        autoConnect.set(isAutoConnect);
        WearKitAPI.getWatchApi().disconnect();
        if (!isAutoConnect) {
            cancelAutoConnect();
        }
    }

    @Override
    public void disconnectAnClose() {
        isUnBonding.set(false);
        isFindDevice.set(false);
        autoConnect.set(false);
        WearKitAPI.getWatchApi().disconnectAndClose();
        cancelAutoConnect();
    }

    @Override
    public void addOnWearConnectListener(OnWearConnectCallBack callBack) {
        this.onWearConnectCallBack = callBack;
    }

    @Override
    public void removeOnWearConnectListener(OnWearConnectCallBack listener) {
        if (onWearConnectCallBack == listener) {
            onWearConnectCallBack = null;
        }
        WearKitAPI.getWatchApi().removeOnWearConnectCallBack(listener);
    }

    @Override
    public void setOnUnBondCallBack(OnUnBondCallBack callBack) {
        this.onUnBondCallBack = callBack;
    }

    @Override
    public void clearLastDevicce() {
        cancelAutoConnect();
        autoConnect.set(false);
        preferences.clear();
        LeResponse leResponse = new LeResponse();
        leResponse.setCode(1);
        leResponse.setBody(new byte[]{1});
        leResponse.setMessage("OK");
        postUnBonCallBack((callBack -> callBack.onUnBondState(5)));
        postUnBonCallBack((callBack -> callBack.onUnBonded(leResponse)));
    }

    @Override
    public void release(Context context) {
        bluetoothChange.unregister(context);
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public byte[] getOrder() {
        return CMD.UNBOND.getBytes();
    }

    @Override
    public boolean isExecuted() {
        return isUnBonding.get();
    }

    @Override
    public void cancel() {
        if (unBonCall != null) {
            unBonCall.cancel();
        }
        if (syncCall != null) {
            syncCall.cancel();
        }
        postUnBonCallBack(callBack -> callBack.onUnBondFailed(400, "cancel"));
    }

    @Override
    public void onChanged(boolean opened, int state) {
        if (opened) {
            startAutoConnect();
        }
    }
}
