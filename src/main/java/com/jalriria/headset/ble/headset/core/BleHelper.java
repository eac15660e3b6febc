/*
 * Installs the headset adapter, the timeout handler and this connection listener on
 * HeadsetDeviceManager, then reacts to connection changes. When the saved TWS address connects, it
 * queues a timed series of commands on a Handler. A connection from any other address only
 * receives the phone information command.
 */
package com.jalriria.headset.ble.headset.core;

import android.os.Handler;

import com.jalriria.headset.ble.HeadsetDeviceManager;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.sp.SpManager;

import common.ble.sdk.part_bt.core.scan.BleScanner;
import common.ble.sdk.part_sdk.callback.CommonBleConnCallback;
import common.ble.sdk.part_sdk.enums.CommonBleConnState;

public class BleHelper
        implements CommonBleConnCallback {
    private static BleHelper bleHelper = new BleHelper();

    public static BleHelper getInstance() {
        return bleHelper;
    }

    private BleHelper() {
    }

    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that loads
     * this class and builds the singleton.
     */
    private Handler handler = new Handler();


    /**
     * 库初始化
     */
    public void init() {
        // onConnState fires only after init has registered this object, so init must run before
        // the first connection is to be handled.
        HeadsetDeviceManager.getInstance().setCommonBleAdapter(new HeadsetDevBleAdapter());
        HeadsetDeviceManager.getInstance().setCommonBleTimeOuter(new HeadsetDevBleTimeOuter());
        HeadsetDeviceManager.getInstance().registerConnCallback(this);//注册GATT连接回调
    }

    @Override
    public void notSupport(String mac) {
        //这里只处理连接
    }

    private boolean isOnReady = false;

    @Override
    public void onConnState(String mac, CommonBleConnState state) {
        handler.removeCallbacks(null);
        Logger.log(mac + " 当前连接状态 = " + state);
        BleScanner.getInstance().stopScan();
        // Clears every pending task and message. Any later state change, including a disconnect,
        // therefore cancels steps still waiting from an earlier connect.
        handler.removeCallbacksAndMessages(null);
        if (mac.equals(SpManager.Headset.getTWSMac())) {
            if (state == CommonBleConnState.CONNECTED) {
                // The steps run 400, 600, 800, 900 and 1000 ms after the connect event. Their
                // order is phone info, address read, battery, version, then the OTA notify
                // subscription.
                handler.postDelayed(() -> {
                    /** 传递给耳机 手机信息 */
                    HeadsetCMDManager.phoneSystem(mac);
                }, 400);

                handler.postDelayed(() -> {
                    /** 读取耳机的sn 以及左右耳mac地址 */
                    HeadsetDeviceManager.getInstance().read(mac);
                }, 600);

                handler.postDelayed(() -> {
                    //获取耳机电量
                    HeadsetCMDManager.send(HeadsetFunction.Battery);
                }, 800);

                handler.postDelayed(() -> {
                    //获取耳机版本
                    HeadsetCMDManager.send(HeadsetFunction.Version);
                }, 900);

                handler.postDelayed(() -> {
                    //订阅OTA
                    HeadsetDeviceManager.getInstance().enableAndNotify(mac, HeadsetDevUuid.otaServiceUUID, HeadsetDevUuid.otaNotifyCharaUUID);
                }, 1000);
            }
        } else {
            //非TWS 只发送手机信息
            if (state == CommonBleConnState.CONNECTED) {
                HeadsetCMDManager.phoneSystem(mac);
            }
        }
    }

    public boolean isOnReady() {
        return isOnReady;
    }
}
