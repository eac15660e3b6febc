/*
 * Stores a water-drinking reminder setting as JSON in private shared preferences. When polled, it
 * posts a high-priority notification if the current local minute matches that setting.
 * noticeWaterRemind is the entry point: only when the stored model is switched on and a user is
 * logged in does it check the daily time and then the interval window. Both checks work at minute
 * precision, so a reminder fires only if a call lands within the matching minute. Every post uses
 * one fixed notification id, and tapping the notification opens the launcher activity.
 */
package com.velrobex.watch.smart.waternotice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.water.DaiyRemind;
import com.velrobex.watch.smart.model.water.IntervalRemind;
import com.velrobex.watch.smart.model.water.WaterRemind;
import com.bralelio.net.NineSDK;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import npLog.nopointer.core.NpLog;

public class WaterNotifaction {
    /**
     * Preference key under which the serialized WaterRemind is kept.
     */
    public static final String REMIND_MODEL = "remode";

    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;
    private NotificationManager manager;
    private static final String CHANNEL_ID = "water";
    private String CHANNEL_NAME;
    private String CHANNEL_DES;
    /**
     * A single fixed id, so each new reminder replaces the one already shown instead of stacking.
     */
    private static final int WATER_ID = 4;
    /**
     * Held weakly. makeLaunchIntent reads the package name through it.
     */
    private WeakReference<Context> weakReference;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public WaterNotifaction(Context context) {
        weakReference = new WeakReference<>(context);
        preferences = context.getSharedPreferences("waterremind", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setRemindModel(WaterRemind waterRemind) {
        final String str = new Gson().toJson(waterRemind);
        NpLog.log("json = " + str);
        // commit writes synchronously, so a getRemindModel call straight afterwards sees the new
        // value.
        preferences.edit().putString(REMIND_MODEL, str).commit();
    }


    /**
     * Returns null when the key is absent or empty. Otherwise Gson rebuilds the model from the
     * saved JSON.
     */
    public WaterRemind getRemindModel() {
        final String json = preferences.getString(REMIND_MODEL, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, WaterRemind.class);
    }

    /**
     * 提醒
     */
    public void noticeWaterRemind(Context context) {
        final WaterRemind waterRemind = getRemindModel();
        // The daily and interval checks are independent. Both can post in one call, and the second
        // post replaces the first because they share an id.
        if (waterRemind != null&&waterRemind.isOpen()&&NineSDK.login().isLogin()) {
            if (waterRemind.getDaiyRemind() != null&&waterRemind.getDaiyRemind().isCheck()) {
                noticeDialRemind(context, waterRemind.getDaiyRemind());
            }
            if (waterRemind.getIntervalRemind() != null&&waterRemind.getIntervalRemind().isCheck()) {
                noticeIntervalRemind(context, waterRemind.getIntervalRemind());
            }
        }
    }

    /**
     * 每日提醒
     */
    public void noticeDialRemind(Context context, DaiyRemind daiyRemind) {
        // Only the hour and minute of the local clock are compared, so the reminder repeats every
        // day. Example: a 08:30 setting fires only for a call made between 08:30:00 and 08:30:59.
        Calendar c = Calendar.getInstance();
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);
        if (daiyRemind.getHour() == hour && daiyRemind.getMinute() == minute) {
            showNotifaction(context);
        }

    }

    /**
     * 间隔提醒
     */
    public void noticeIntervalRemind(Context context, IntervalRemind intervalRemind) {
        // Start and end are epoch millis, but only their local hour and minute are used. The
        // reminder fires exactly at the start, exactly at the end, and at every whole multiple of
        // interval minutes after the start inside the window.
        long startTime = intervalRemind.getStartTime();
        final long endTime = intervalRemind.getEndTime();
        final int interval = intervalRemind.getInterval();

        Calendar c = Calendar.getInstance();
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);
        c.setTimeInMillis(startTime);
        c.set(Calendar.SECOND, 0);
        final int startHour = c.get(Calendar.HOUR_OF_DAY);
        final int startMinute = c.get(Calendar.MINUTE);
        c.setTimeInMillis(endTime);
        final int endHour = c.get(Calendar.HOUR_OF_DAY);
        final int endMinute = c.get(Calendar.MINUTE);
        if (hour == startHour && minute == startMinute) {
            showNotifaction(context);
            return;
        }
        if (hour == endHour && minute == endMinute) {
            showNotifaction(context);
            return;
        }
        // Converts each time to minutes and maps hour 0 to 24, so midnight counts as 1440 rather
        // than 0. Example: a start of 22:00 gives 1320 and an end of 00:30 gives 1470, so that
        // window needs no wrap.
        final int startTempMinute = (startHour == 0 ? 24 : startHour) * 60 + startMinute;
        int endTempMinute = (endHour == 0 ? 24 : endHour) * 60 + endMinute;
        int currentMinute = (hour == 0 ? 24 : hour) * 60 + minute;
        // An end below the start means the window crosses midnight. Example: 22:00 (1320) to 02:00
        // (120) makes the end 1560. A current time of 01:00 (60) is shifted to 1500, and 1500 −
        // 1320 = 180 is then checked against the interval.
        if (endTempMinute < startTempMinute) {
            endTempMinute += 24 * 60;
            if (currentMinute < startTempMinute) {
                currentMinute += 24 * 60;
            }
        }

        if (currentMinute < startTempMinute) {
            return;
        }
        if (currentMinute > endTempMinute) {
            return;
        }
        // interval is counted in minutes. Example: with interval 45 and a start of 09:00, the
        // reminder fires at 09:45 (45) and 10:30 (90) but not at 10:00 (60).
        if ((currentMinute - startTempMinute) % interval == 0) {
            showNotifaction(context);
        }

    }

    /**
     * 显示通知
     */
    public void showNotifaction(Context context) {
        // The title string also serves as the channel name and the channel description.
        final String temNmae = context.getResources().getString(R.string.watch_notic_water_title);
        final String temdes = context.getResources().getString(R.string.watch_notic_water_des);
        final String appName = SystemUtil.getAppName(context);

        CHANNEL_NAME = temNmae;
        CHANNEL_DES = temNmae;
        final Intent notificationIntent = makeLaunchIntent();
        PendingIntent contentIntent;
        // From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is added there. FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent across
        // reminders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(
                    context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(
                    context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // reset settings the user has changed, so this runs on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(CHANNEL_DES);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(notificationChannel);
        }
        final int appIntIcon = SystemUtil.getAppIntIcon(context);
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // On API 26 and above the channel importance governs sound and vibration. setDefaults and
        // setPriority take effect on older versions.
        notificationBuilder.setContentTitle(appName + temNmae)
                .setContentText(temdes)
                .setSubText(temdes)
                .setSmallIcon(appIntIcon)
                .setTicker(appName + temdes)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(contentIntent);
        notificationBuilder.build();
        notification = notificationBuilder.build();
        manager.notify(WATER_ID, notification);
    }

    /**
     * Builds an explicit launcher intent for the app's own package. NEW_TASK is required because
     * the activity is started from a notification rather than from an activity.
     * RESET_TASK_IF_NEEDED makes it behave like a launch from the home screen.
     */
    public Intent makeLaunchIntent() {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(weakReference.get().getPackageName(),
                        "com.velrobex.watch.ui.LauncherActivity"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
