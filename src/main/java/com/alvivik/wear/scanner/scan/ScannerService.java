/*
 * Foreground service that receives results from the PendingIntent-based scan. It logs the error
 * code, the callback type and every named device in the result list.
 */
package com.alvivik.wear.scanner.scan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class ScannerService extends Service  {
    private final static String TAG = "ScannerService: ";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started through PendingIntent.getForegroundService, so it must go to the foreground at
        // once or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every start; creating a channel again with the same id still leaves a single
            // channel.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, TAG).setSmallIcon(getApplicationInfo().icon).build());
        }
        // A null intent comes from a system restart of the service. By this point the service is
        // already in the foreground and there are no extras to read.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
         // These keys are the scanner's standard extras. -1 is the value used when an extra is
         // absent.
         int error = intent.getIntExtra("android.bluetooth.le.extra.ERROR_CODE", -1);
        Log.i(TAG, "服务中搜索返回的 设备 errorCode=" + error);
        int type = intent.getIntExtra("android.bluetooth.le.extra.CALLBACK_TYPE", -1);
        Log.i(TAG, "callbackType=" + type);
        // The list extra may be absent, so it is checked for null before iterating. Devices
        // without a name are skipped.
        List<ScanResult> sr =(List<ScanResult>) intent.getSerializableExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT");
        if (sr != null) {
            for (ScanResult scanResult : sr) {
                if (!TextUtils.isEmpty(scanResult.getDevice().getName())) {
                    Log.e(TAG, "服务中搜索返回的设备 列表 " + scanResult.getDevice().getName() + ",," + scanResult.getDevice().getAddress() + ",," + scanResult.getRssi() + ",," + scanResult.getScanRecord());
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that cannot be bound.
        return null;
    }
}
