/*
 * Reads the system location switch through LocationManagerCompat and opens the location settings
 * page, falling back to the main settings page.
 */
package com.velrobex.watch.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

/**
 * Location service switch: BLE scans and weather need it on.
 */
public class PermissionUtil {

    public static boolean isLocationEnabled(Context context) {
        // A null context or missing LocationManager is reported as location off.
        if (context == null) return false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }

    /**
     * 跳转到系统定位设置
     */
    public static void gotoLcationStting(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
