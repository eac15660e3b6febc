/*
 * Static helpers that read device details from Build and the app's own version from
 * PackageManager. They fall back to an empty name or code 0 when the package lookup fails.
 */
package com.velrobex.watchapp.log.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Phone and app details written at the top of crash and log files.
 */
public class BrandUtil {

    public static String getBuildModel() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) return 0;
        // From Android P the full long version code is read; older releases only have the int
        // versionCode field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /**
     * Looks up this app's own package. It returns null when the lookup throws
     * NameNotFoundException, and each caller turns that null into its default.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
