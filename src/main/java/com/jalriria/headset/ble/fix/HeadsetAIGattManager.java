/*
 * Keeps one AIGattManager per headset MAC address and sends connect, disconnect, stream and mode
 * calls to the manager stored for that address. connectDevice is the only place that creates
 * entries, so the other calls do nothing for an address never connected through here. Each manager
 * it creates reports connection state and stream events through listeners. Those listeners read
 * this singleton's callback fields when an event arrives, so callbacks set after a connection
 * still receive events.
 */
package com.jalriria.headset.ble.fix;

import android.content.Context;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import java.util.HashMap;

/**
 * 按mac管理各自的AIGattManager
 */
public class HeadsetAIGattManager {

    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static HeadsetAIGattManager manager = new HeadsetAIGattManager();

    public static HeadsetAIGattManager getInstance() {
        return manager;
    }

    private HeadsetAIGattManager() {
    }

    /**
     * Either listener field may be null. The forwarding code in initGatt checks before each call,
     * so events that arrive before a setter runs are dropped.
     */
    private AIGattManager.OnHeadsetConnStateCallback connStateCallback;
    private OnStreamCallback onStreamCallback;


    /**
     * Entries are added in connectDevice and never removed here. A disconnected address keeps its
     * manager, and a later connect reuses it.
     */
    private HashMap<String, AIGattManager> aiGattManagerMap = new HashMap<>();

    public void setConnStateCallback(AIGattManager.OnHeadsetConnStateCallback connStateCallback) {
        this.connStateCallback = connStateCallback;
    }

    public void setOnStreamCallback(OnStreamCallback onStreamCallback) {
        this.onStreamCallback = onStreamCallback;
    }

    /**
     * An unknown address counts as not connected, and no manager is created for it.
     */
    public boolean isConnected(String mac) {
        if (aiGattManagerMap.containsKey(mac)) {
            return aiGattManagerMap.get(mac).isGattConnected();
        }

        return false;
    }


    /**
     * Reuses the stored manager for this address or builds and stores a new one. It connects only
     * when that manager is not already connected, so repeated calls do not start a second
     * connection.
     */
    public void connectDevice(Context context, String mac) {
        AIGattManager gatt = null;
        if (aiGattManagerMap.containsKey(mac)) {
            gatt = aiGattManagerMap.get(mac);
        } else {
            gatt = initGatt();
            aiGattManagerMap.put(mac, gatt);
        }

        if (!gatt.isGattConnected()) {
            gatt.connectDevice(context, mac);
        }
    }

    public void disConnect(String mac) {
        if (aiGattManagerMap.containsKey(mac)) {
            AIGattManager gatt = aiGattManagerMap.get(mac);
            gatt.disConnect();
        }
    }

    public void sendStream(String mac, byte[] stream) {
        if (aiGattManagerMap.containsKey(mac)) {
            AIGattManager gatt = aiGattManagerMap.get(mac);
            gatt.sendStream(stream);
        }
    }

    public void sendStreamEnd(String mac) {
        if (aiGattManagerMap.containsKey(mac)) {
            AIGattManager gatt = aiGattManagerMap.get(mac);
            gatt.sendStreamEnd();
        }
    }

    /**
     * Calls toTWSMode and then releaseFlag on the same manager, in that order.
     */
    public void toTwsMode(String mac) {
        if (aiGattManagerMap.containsKey(mac)) {
            AIGattManager gatt = aiGattManagerMap.get(mac);
            gatt.toTWSMode();
            gatt.releaseFlag();
        }
    }

    /**
     * The state and stream listeners forward to this singleton's current callback fields. The info
     * listener does nothing with what it receives.
     */
    private AIGattManager initGatt() {
        AIGattManager gatt = new AIGattManager();
        gatt.registerConnStateCallback(new AIGattManager.OnHeadsetConnStateCallback() {
            @Override
            public void onState(String mac, CommonBleConnState state) {
                if (null != connStateCallback) connStateCallback.onState(mac, state);
            }
        });
        gatt.setOnHeadsetInfoCallback(new AIGattManager.OnHeadsetInfoCallback() {
            @Override
            public void onGetInfo(Object o) {

            }
        });
        gatt.setOnGetData(new AIGattManager.OnStreamCallback() {
            @Override
            public void onReady(String mac) {
                if (null != onStreamCallback) onStreamCallback.onReady(mac);
            }

            @Override
            public void onStop(String mac) {
                if (null != onStreamCallback) onStreamCallback.onStop(mac);
            }

            @Override
            public void onGetStream(String mac, byte[] bytes) {
                if (null != onStreamCallback) onStreamCallback.onGetStream(mac, bytes);
            }
        });
        return gatt;
    }

    /**
     * Receives stream ready, stop and data events, each with the address it came from.
     */
    public interface OnStreamCallback {
        void onReady(String mac);

        void onStop(String mac);

        void onGetStream(String mac, byte[] stream);
    }
}
