/*
 * Single app-wide headset manager built on the common BLE manager. Listeners register for headset
 * data, and notifyData passes each reading to all of them with the device address and function.
 */
package com.jalriria.headset.ble;

import com.jalriria.headset.ble.headset.core.HeadsetDataCallback;
import com.jalriria.headset.ble.headset.core.HeadsetFunction;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;
import common.ble.sdk.part_sdk.manager.core.CustomBleManager;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 耳机设备管理器
 *
 */

public class HeadsetDeviceManager extends CustomBleManager {


    /**
     * Created as soon as the class loads, so the private constructor, and its startListen call,
     * runs once.
     */
    private static HeadsetDeviceManager manager = new HeadsetDeviceManager();


    private HashSet<HeadsetDataCallback> callbackHashSet = new HashSet<>();


    private HeadsetDeviceManager() {
        startListen();
    }

    public static HeadsetDeviceManager getInstance() {
        return manager;
    }

    /**
     * A callback already in the set is not added twice.
     */
    public void register(HeadsetDataCallback callback) {
        if (!callbackHashSet.contains(callback)) {
            callbackHashSet.add(callback);
        }
    }

    public void unRegister(HeadsetDataCallback callback) {
        if (callbackHashSet.contains(callback)) {
            callbackHashSet.remove(callback);
        }
    }

    /**
     * Callbacks must not register or unregister from inside onGetData, because the set is being
     * iterated.
     */
    public void notifyData(String mac, HeadsetFunction function, Object data) {
        Iterator<HeadsetDataCallback> iterator = callbackHashSet.iterator();
        while (iterator.hasNext()) {
            HeadsetDataCallback callback = iterator.next();
            callback.onGetData(mac, function, data);
        }
    }

    /**
     * Both overrides only pass through to the base class.
     */
    @Override
    public void onBleOpen() {
        super.onBleOpen();
    }

    @Override
    public void onState(String mac, CommonBleConnState state) {
        super.onState(mac, state);
    }
}
