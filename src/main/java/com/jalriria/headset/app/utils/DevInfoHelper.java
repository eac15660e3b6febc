/*
 * Sets the DeviceType header on the network API client from the device code stored in shared
 * preferences.
 */
package com.jalriria.headset.app.utils;

import android.text.TextUtils;

import com.jalriria.headset.sp.SpManager;
import com.bralelio.net.NineSDK;

import npLog.nopointer.core.NpLog;

public class DevInfoHelper {

    public static void init() {
        String devCode = SpManager.Headset.getDEVCode();
        NpLog.log("devCode = " + devCode);
        // A null or empty code sets the header to an empty string. A non-empty code other than the
        // three listed adds no header at all.
        if (!TextUtils.isEmpty(devCode)) {
            if ("601".equals(devCode)) {
                NineSDK.api().addHeader("DeviceType", "6");
            } else if ("602".equals(devCode)) {
                NineSDK.api().addHeader("DeviceType", "10");
            } else if ("801".equals(devCode)) {
                NineSDK.api().addHeader("DeviceType", "8");
            }
        } else {
            NineSDK.api().addHeader("DeviceType", "");
        }
    }
}
