/*
 * Initializes, in order, the common BLE library's logging and SDK, the headset BleHelper, scanner
 * logging (turned off), MMKV storage and the app Logger, all from one Context.
 */
package com.jalriria.headset.ble;

import android.content.Context;

import com.jalriria.headset.ble.headset.core.BleHelper;
import com.jalriria.headset.log.Logger;
import com.tencent.mmkv.MMKV;

import common.ble.sdk.part_bt.core.scan.BleScanner;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_sdk.CommonBleSDK;

/**
 * 耳机SDK配置
 */

public class HeadsetSDKCfg {

    public static void init(Context context) {
        Logger.log("Cfg ==> init ");
        //公共蓝牙库初始化
        CommonBleLog.initLog(null, null, context);
        CommonBleLog.allowLog = true;
        // Library logging stays on, but without call path and line number.
        CommonBleLog.saveCallPathAndLineNumber = false;

        CommonBleSDK.init(context);

        BleHelper.getInstance().init();

        BleScanner.setIsShowScanLog(false);

        MMKV.initialize(context);

        Logger.allowLog = true;
    }
}
