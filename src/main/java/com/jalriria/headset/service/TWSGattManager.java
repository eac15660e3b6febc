/*
 * Keeps one GATT connection object per headset MAC address and routes app commands and device
 * events through the one whose MAC matches the headset currently stored in SpManager. Most command
 * methods look up that stored MAC in the map and forward to its TwsGattImpl, doing nothing (or
 * returning null or false) when no entry exists, so initGattConnect must run first for that
 * address. Events raised by any connection are ignored unless their MAC equals the stored one,
 * then fanned out to the stream listener, info listeners, connection-state listeners or the OTA
 * manager. The OTA manager is created with this instance and shared by every connection.
 */
package com.jalriria.headset.service;

import android.content.Context;

import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.service.ota.HeadsetOTAManager;
import com.jalriria.headset.sp.SpManager;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import java.util.HashMap;
import java.util.HashSet;

public class TWSGattManager {

    private static TWSGattManager twsGattManager = new TWSGattManager();

    public static TWSGattManager getInstance() {
        return twsGattManager;
    }

    private OnStreamCallback onStreamCallback;
    /**
     * Entries are added by initGattConnect and reused for the same MAC; the shown code never
     * removes them.
     */
    private HashMap<String, TwsGattImpl> twsGattHashMap = new HashMap<>();

    /**
     * Created in the constructor and passed to every TwsGattImpl, so OTA traffic from any
     * connection reaches the same manager.
     */
    private HeadsetOTAManager otaManager = null;

    /**
     * Sets make registration idempotent; iteration order of listeners is unspecified.
     */
    private HashSet<OnHeadsetInfoCallback> onHeadsetInfoCallbackHashSet = new HashSet<>();
    private HashSet<OnHeadsetConnStateCallback> callbacks = new HashSet<>();

    private TWSGattManager() {
        otaManager = HeadsetOTAManager.getInstance(this);
    }

    public void setOnGetData(OnStreamCallback onStreamCallback) {
        this.onStreamCallback = onStreamCallback;
    }

    public void registerOnHeadsetInfoCallback(OnHeadsetInfoCallback onHeadsetInfoCallback) {
        if (!onHeadsetInfoCallbackHashSet.contains(onHeadsetInfoCallback)) {
            onHeadsetInfoCallbackHashSet.add(onHeadsetInfoCallback);
        }
    }

    public void unRegisterOnHeadsetInfoCallback(OnHeadsetInfoCallback onHeadsetInfoCallback) {
        if (onHeadsetInfoCallbackHashSet.contains(onHeadsetInfoCallback)) {
            onHeadsetInfoCallbackHashSet.remove(onHeadsetInfoCallback);
        }
    }

    public void registerConnStateCallback(OnHeadsetConnStateCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unRegisterConnStateCallback(OnHeadsetConnStateCallback callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Reuses the existing connection object for a known MAC instead of creating a second one, then
     * connects only if not already connected.
     */
    public void initGattConnect(Context context, String mac) {
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            gatt.gattConnIfNotConnected();
            return;
        }
        TwsGattImpl gatt = initGatt(context, mac);
        twsGattHashMap.put(mac, gatt);
        gatt.gattConnIfNotConnected();
    }

    /**
     * Command goes only to the headset whose MAC is stored in SpManager; a connection made for a
     * different MAC is not reached.
     */
    public void toAIMode() {
        String mac = SpManager.Headset.getTWSMac();
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            gatt.toAIMode();
        }
    }

    public void disConnect() {
        String mac = SpManager.Headset.getTWSMac();
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            gatt.disConnect();
        }
    }

    public void releaseFlag() {
        String mac = SpManager.Headset.getTWSMac();
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            gatt.releaseFlag();
        }
    }

    public void startRecord() {
        String mac = SpManager.Headset.getTWSMac();
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            gatt.startRecord();
        }
    }

    public void stopRecord() {
        String mac = SpManager.Headset.getTWSMac();
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            gatt.stopRecord();
        }
    }

    public void startOTA(String newSoftVersionUrl, String newSoftVersionNo) {
        String mac = SpManager.Headset.getTWSMac();
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            gatt.startOTA(newSoftVersionUrl, newSoftVersionNo);
        }
    }

    /**
     * Returns null when the stored MAC has no connection object.
     */
    public HeadsetBattery getHeadsetBattery() {
        String mac = SpManager.Headset.getTWSMac();
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            return gatt.getHeadsetBattery();
        }
        return null;
    }

    public void queryCallState() {
        String mac = SpManager.Headset.getTWSMac();
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            gatt.queryCallState();
        }
    }

    /**
     * False both when the connection object exists but is disconnected and when none exists for
     * the stored MAC.
     */
    public boolean isGattConnected() {
        String mac = SpManager.Headset.getTWSMac();
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            return gatt.isGattConnected();
        }
        return false;
    }

    public void sendOta(byte[] data) {
        String mac = SpManager.Headset.getTWSMac();
        if (twsGattHashMap.containsKey(mac)) {
            TwsGattImpl gatt = twsGattHashMap.get(mac);
            gatt.sendOta(data);
        }
    }

    /**
     * Each callback re-reads the stored MAC, so events from a connection whose headset is no
     * longer the selected one are dropped.
     */
    private TwsGattImpl initGatt(Context context, String mac) {
        return new TwsGattImpl(context, mac, otaManager) {
            @Override
            protected void onConnState(String mac, CommonBleConnState state) {
                if (mac.equals(SpManager.Headset.getTWSMac())) {
                    notifyConnState(mac, state);
                }
            }

            @Override
            protected void onGetStream(String mac, byte[] data) {
                // Only one stream listener exists; data is discarded when none is set.
                if (mac.equals(SpManager.Headset.getTWSMac())) {
                    if (onStreamCallback != null) {
                        onStreamCallback.onGetStream(data);
                    }
                }
            }

            @Override
            protected void onGetNotifyData(String mac, Object o) {
                if (mac.equals(SpManager.Headset.getTWSMac())) {
                    // Notifications and read results are delivered the same way, to every
                    // registered info listener.
                    if (onHeadsetInfoCallbackHashSet != null && onHeadsetInfoCallbackHashSet.size() > 0) {
                        for (OnHeadsetInfoCallback onHeadsetInfoCallback :
                                onHeadsetInfoCallbackHashSet) {
                            onHeadsetInfoCallback.onGetInfo(o);
                        }
                    }
                }
            }

            @Override
            protected void onReadData(String mac, Object o) {
                if (mac.equals(SpManager.Headset.getTWSMac())) {
                    if (onHeadsetInfoCallbackHashSet != null && onHeadsetInfoCallbackHashSet.size() > 0) {
                        for (OnHeadsetInfoCallback onHeadsetInfoCallback :
                                onHeadsetInfoCallbackHashSet) {
                            onHeadsetInfoCallback.onGetInfo(o);
                        }
                    }
                }
            }

            @Override
            protected void onOtaReq(String mac, Object o) {
                // The base handling runs for every MAC; only the forwarding to the OTA manager is
                // limited to the selected headset.
                super.onOtaReq(mac, o);
                if (mac.equals(SpManager.Headset.getTWSMac())) {
                    otaManager.onGetData(mac, o);
                }
            }
        };
    }

    /**
     * Delivered synchronously on whatever thread the connection reports from.
     */
    private void notifyConnState(String mac, CommonBleConnState state) {
        if (callbacks != null) {
            for (OnHeadsetConnStateCallback callback :
                    callbacks)
                callback.onState(mac, state);
        }
    }

    /**
     * Stored in the shared OTA manager, so it applies to updates on any connection.
     */
    public void setOtaCallback(HeadsetOTAManager.OnOtaCallback onOtaCallback) {
        otaManager.setCallback(onOtaCallback);
    }

    /**
     * Receives raw stream bytes from the selected headset as they arrive.
     */
    public interface OnStreamCallback {
        void onGetStream(byte[] data);
    }

    public interface OnHeadsetInfoCallback {
        void onGetInfo(Object data);
    }

    public interface OnHeadsetConnStateCallback {
        void onState(String mac, CommonBleConnState state);
    }

}
