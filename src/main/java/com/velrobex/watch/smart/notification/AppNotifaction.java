/*
 * Creates a silent notification channel on Android 8 and later, then builds ongoing notifications
 * on that channel that open the app's launcher activity when tapped. The constructor must run
 * first, because it fetches the NotificationManager and registers the channel. creaBuilder sets
 * the shared options, and buildTextNotifaction adds the title and text and keeps the built
 * notification for getNotification.
 */
package com.velrobex.watch.smart.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velrobex.watch.smart.R;

public class AppNotifaction {
    /**
     * Used both when registering the channel and when creating each builder; on Android 8+ the two
     * must match, or the notification targets a channel that was never registered.
     */
    public static final String CHANNEL_ID = "watch_id";
    public static final int NOTIFACTION_ID = 1074;
    private String CHANNEL_NAME;
    private String CHANNEL_DES;

    private NotificationCompat.Builder builder;
    private Notification notification;
    private NotificationManager manager;
    private Context context;


    public AppNotifaction(Context context) {
        this.context = context;
        CHANNEL_NAME = context.getString(R.string.channel_name);
        CHANNEL_DES = context.getString(R.string.channel_des);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels only exist from API 26; sound is nulled and vibration turned off so
        // notifications on this channel stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DES);
            channel.enableLights(true);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
        }

    }

    public NotificationCompat.Builder creaBuilder() {
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.notice_small_logo);
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_HIGH);//设置可以弹出
        builder.setSound(Uri.EMPTY);
        builder.setVibrate(null);
        builder.setLights(0, 0, 0);
        builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        builder.setPriority(Notification.PRIORITY_DEFAULT);

        Intent launch = makeLaunchIntent(context);

        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there; request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        PendingIntent contentIntent =
                //返回页面  com.velrobex.watch.ui.LauncherActivity
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                        : PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);  //返回页面
        builder.setContentIntent(contentIntent);
        builder.setShowWhen(false);//是否隐藏显示时间
        return builder;
    }

    /**
     * Returns null until buildTextNotifaction has run at least once.
     */
    public Notification getNotification() {
        return notification;
    }

    /**
     * The content becomes the title, and a null count leaves the notification without body text.
     */
    public Notification buildTextNotifaction(String content, String count) {
        builder = creaBuilder();
        builder.setContentTitle(content);

//        设置正文内容
        if (count != null) {
            builder.setContentText(count);
        }
        notification = builder.build();
        return notification;
    }
    /**
     * Builds the same MAIN/LAUNCHER intent a home-screen tap would send, using an explicit
     * component name inside this app's package.
     */
    private Intent makeLaunchIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(context.getPackageName(), "com.velrobex.watch.ui.LauncherActivity"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
