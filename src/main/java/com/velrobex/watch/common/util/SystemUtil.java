/*
 * Reads values about the running app from the package manager: manifest meta-data, version name,
 * label and icon, plus a channel check built on the meta-data lookup. A failed meta-data or
 * version lookup is printed and becomes an empty string.
 */
package com.velrobex.watch.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Manifest meta-data, version, app name and channel helpers.
 */
public class SystemUtil {

    /**
     * Value of a manifest meta-data entry (e.g. "com.velrobex.appid"), or "" when absent. Numbers
     * are returned as text.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // The GET_META_DATA flag is needed; without it the returned info carries no meta-data
            // bundle.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel returns a CharSequence, which is turned into a String here.
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    /**
     * 应用图标资源id
     */
    public static int getAppIntIcon(Context context) {
        // A drawable resource id, or 0 when the manifest sets no icon.
        return context.getApplicationInfo().icon;
    }

    /**
     * 华为渠道包: the "com.velrobex.channel" meta-data names huawei.
     */
    public static boolean isHUAWEIChannel(Context context) {
        // An absent key gives an empty string, so a missing channel means false; the match ignores
        // case.
        return "huawei".equalsIgnoreCase(getMetaData(context, "com.velrobex.channel"));
    }
}
