/*
 * Reports whether this app holds notification-listener access and manages its listener component.
 * isNLServiceEnabled reads the system's list of enabled listeners. requestPermission and
 * onActivityResult share REQUEST_CODE: when access is missing, the system settings page is opened
 * for a result, and when access is present, the component is disabled and re-enabled so the system
 * binds it again.
 */
package com.velrobex.watch.smart.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 通知使用权: whether this app may listen to notifications, and (re)binding its listener service.
 */
public class NoticeUtils {
    /**
     * Passed to the settings page when it is started; onActivityResult does nothing unless it gets
     * this code back.
     */
    public static final int REQUEST_CODE = 9528;

    public static boolean isNLServiceEnabled(Context context) {
        // The setting holds flattened component names separated by ':'. Empty or absent means no
        // listener is enabled.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        for (String name : flat.split(":")) {
            ComponentName cn = ComponentName.unflattenFromString(name);
            // Matching is by package name only, so any listener component of this app counts,
            // whichever service class the caller passes.
            if (cn != null && TextUtils.equals(context.getPackageName(), cn.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Disables then enables the listener component, so the system binds it again.
     */
    public static void toggleNotificationListenerService(Context context, Class<?> service) {
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context, service);
        // DONT_KILL_APP keeps the process alive while the component is switched. The disable must
        // come first for the enable to make the system bind it again.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Only disables the component; it stays off until toggleNotificationListenerService enables
     * it.
     */
    public static void unNableListenerService(Activity activity, Class<?> service) {
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, service),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * With access already given the listener is (re)started, else the system page is opened.
     */
    public static void requestPermission(Activity activity, Class<?> service) {
        if (isNLServiceEnabled(activity)) {
            toggleNotificationListenerService(activity, service);
        } else {
            gotoNotificationAccessSetting(activity);
        }
    }

    public static boolean onActivityResult(Activity activity, int requestCode, Class<?> service) {
        // Any other request code returns false without reading the setting. Access is checked
        // directly because the settings page's result code is not used.
        boolean enabled = requestCode == REQUEST_CODE && isNLServiceEnabled(activity);
        if (enabled) {
            toggleNotificationListenerService(activity, service);
        }
        return enabled;
    }

    public static void gotoNotificationAccessSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        // Started for a result so that onActivityResult receives REQUEST_CODE when the user comes
        // back.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
