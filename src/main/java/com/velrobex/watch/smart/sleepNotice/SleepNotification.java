/*
 * Saves a sleep reminder as JSON in private shared preferences and, when asked to check, compares
 * the current hour and minute with the saved times to post a high-priority notification that opens
 * the launcher activity. A caller runs noticeSleepRemind, or noticeRemind with its own settings,
 * once per minute. A match goes through showNotifaction, which sets up the channel, the tap intent
 * from makeLaunchIntent and the notification. Nothing is scheduled here, so a minute that is never
 * checked never produces a reminder.
 */
package com.velrobex.watch.smart.sleepNotice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import npLog.nopointer.core.NpLog;

public class SleepNotification {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Holds the construction context weakly; makeLaunchIntent reads the package name from it, not
     * from the context passed to showNotifaction.
     */
    private WeakReference<Context> weakReference;
    private static final String CHANNEL_ID = "sleep";
    private String CHANNEL_NAME;
    private String CHANNEL_DES;
    /**
     * The notification id is fixed, so each new reminder replaces one still on screen instead of
     * stacking beside it.
     */
    private static final int SLEEP_ID = 7;
    private NotificationManager manager;
    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;
    /**
     * Preference key under which the Gson JSON of SleepRemind is kept.
     */
    static final String REMIND_MODEL = "remind";

    public SleepNotification(Context context) {
        weakReference = new WeakReference<>(context);
        preferences = context.getSharedPreferences("sleep_remind", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Writes with commit, which returns only after the value is stored, so a getData right after
     * sees the new settings.
     */
    public void saveData(SleepRemind sleepRemind) {
        String json = new Gson().toJson(sleepRemind);
        NpLog.log("json = " + json);
        preferences.edit().putString(REMIND_MODEL, json).commit();
    }


    /**
     * Returns null when nothing has been saved, because the key then falls back to the empty
     * string; otherwise Gson rebuilds the object by field name.
     */
    SleepRemind getData() {
        String json = preferences.getString(REMIND_MODEL, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return new Gson().fromJson(json, SleepRemind.class);
        }
    }

    /**
     * Without saved settings this does nothing; otherwise it checks them against the current
     * minute.
     */
    public void noticeSleepRemind(Context context) {
        SleepRemind sleepRemind = getData();
        if (sleepRemind == null) return;
        noticeRemind(context, sleepRemind);

    }

    /**
     * Matches only the exact minute, so each call posts at most one notification and a reminder
     * depends on being called during that minute.
     */
    public void noticeRemind(Context context, SleepRemind sleepRemind) {
        if (!sleepRemind.enable) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        //提前模式：开始睡眠前20分钟提醒；准时模式：开始或者结束睡眠时提醒
        if (sleepRemind.remindBefore) {
            // Adds 20 minutes and wraps at 1440 so the check is true 20 minutes before the start
            // time, e.g. a start of 00:05 is 5, and at 23:45 (1425 + 20) % 1440 is also 5; this
            // mode never posts an end reminder.
            int current = h * 60 + m;
            current = (current + 20) % (24 * 60);
            int StartTime = sleepRemind.startHour * 60 + sleepRemind.startMin;
            if (current == StartTime) {
                showNotifaction(context, 0);
            }
        } else {
            // Start is tested first, so if start and end are the same minute only the start
            // message (status 0) is posted.
            if (sleepRemind.startHour == h && sleepRemind.startMin == m) {
                showNotifaction(context, 0);
            } else if (sleepRemind.endHour == h && sleepRemind.endMin == m) {
                showNotifaction(context, 1);
            }
        }

    }

    /**
     * @param status 0 表示 开始睡觉  1表示 起床
     */
    public void showNotifaction(Context context, int status) {

        // Any status other than 0 or 1 leaves the body text empty; the title is the app name in
        // every case.
        String text = "";
        switch (status) {
            case 0:
                Resources resources = context.getResources();
                text = resources.getString(R.string.hs_sleep_remind_start_message);
                break;
            case 1:
                resources = context.getResources();
                text = resources.getString(R.string.hs_sleep_remind_end_message);
                break;
            default:
                break;
        }
        CharSequence title = SystemUtil.getAppName(context);
        // Channel name and description are reassigned on every call, before the channel is built
        // from them.
        CHANNEL_NAME = "I KUMI";
        CHANNEL_DES = "I KUMI";
        Intent   intent = makeLaunchIntent();

        PendingIntent pendingIntent = null;
        // Android 12 and later require an explicit mutability flag on a PendingIntent; request
        // code 0 with FLAG_UPDATE_CURRENT makes every reminder share one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels only exist from Android 8; on older versions the builder's setPriority supplies
        // the high priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setDescription(CHANNEL_DES);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(notificationChannel);
            // 注册通道，注册后除非卸载再安装否则不改变
        }
        int intIcon = SystemUtil.getAppIntIcon(context);
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        notificationBuilder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(intIcon)
                .setWhen(System.currentTimeMillis())
                .setDefaults(SLEEP_ID)
                //设置点击之后notification消失
                .setAutoCancel(true)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .build();
        notification = notificationBuilder.build();
        manager.notify(SLEEP_ID, notification);
    }

    /**
     * Builds the same intent a home-screen tap sends, naming the launcher activity by class name,
     * so renaming that class breaks the tap target; RESET_TASK_IF_NEEDED brings an existing task
     * forward.
     */
    public Intent makeLaunchIntent() {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        String packagName = weakReference.get().getPackageName();
        String className = "com.velrobex.watch.ui.LauncherActivity";
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName(packagName, className)).setFlags(flags);
    }

    /**
     * Saved through Gson by field name, so renaming a field loses the stored value on the next
     * read; hours run 0 to 23 and minutes 0 to 59, matching the Calendar fields they are compared
     * with.
     */
    public static class SleepRemind implements Serializable {
        public boolean enable;
        public int startHour;
        public int startMin;
        public int endHour;
        public int endMin;
        public boolean remindBefore;
    }

}
