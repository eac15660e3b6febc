/*
 * Keeps a foreground service running with an ongoing notification whose text comes from the start
 * intent's "text" extra, or the app label when it is absent. The static helpers build that intent.
 * Every onStartCommand rebuilds the notification under one fixed ID, so a new start replaces the
 * text instead of adding a notification. While alive it holds a binding to the WearClient.SERVICE
 * class, released in onDestroy.
 */
package com.velrobex.watch.smart.service;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.velrobex.watch.smart.client.WearClient;
import com.velrobex.watch.smart.notification.AppNotifaction;

/**
 * 前台保活服务: an ongoing notification with the watch's connection state, and a binding that
 * keeps WatchService alive while it runs.
 */
public class KeepService extends Service {
    private static final String TEXT_KEY = "text";

    private AppNotifaction notifaction;
    /**
     * Set from bindService's result so that onDestroy unbinds only a binding that was actually
     * made.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static void init(Context context) {
        startMainService(context, null);
    }

    public static void startMainService(Application application, String text) {
        startMainService((Context) application, text);
    }

    private static void startMainService(Context context, String text) {
        Intent intent = new Intent(context, KeepService.class);
        intent.putExtra(TEXT_KEY, text);
        // From Android 8.0 this start requires startForeground to follow soon after, which
        // onStartCommand does on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopMainService(Context context) {
        context.stopService(new Intent(context, KeepService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifaction = new AppNotifaction(this);
        bound = bindService(new Intent().setClassName(this, WearClient.SERVICE), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart delivers a null intent, which is handled the same as a missing
        // text.
        String text = intent == null ? null : intent.getStringExtra(TEXT_KEY);
        // 无状态文字时只显示应用名
        Notification notification = notifaction.buildTextNotifaction(text == null ? getApplicationInfo().loadLabel(getPackageManager()).toString() : text, null);
        startForeground(AppNotifaction.NOTIFACTION_ID, notification);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so this service itself cannot be bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }
}
