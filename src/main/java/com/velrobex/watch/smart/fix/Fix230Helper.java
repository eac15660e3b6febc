/*
 * Starts a firmware update or a music file transfer by broadcasting a start action that carries
 * the file path and a Gson-serialized info object, then registers one shared receiver for the
 * matching progress and result actions. The receiver passes every progress and result it gets to
 * the single OnCallback, and keeps the isMusic flag up to date from the music events. The class is
 * one eagerly created instance, so the callback, the flag and the receiver are shared by every
 * caller. Set the callback before starting a transfer, and call release with a Context when
 * finished so the receiver is unregistered.
 */
package com.velrobex.watch.smart.fix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.gson.Gson;
import com.bralelio.net.model.ota.OtaBTModel;
import com.dalmeto.blesdk.zalrolor.file.entity.HsE6Mp3Info;
import com.dalmeto.blesdk.zalrolor.file.entity.OTAE6Info;

import java.util.HashMap;

import npLog.nopointer.core.NpLog;

public class Fix230Helper {
    /**
     * Built when the class loads, so getInstance never returns null and all callers get this one
     * object.
     */
    private static Fix230Helper helper = new Fix230Helper();

    private Fix230Helper() {
    }

    public static Fix230Helper getInstance() {
        return helper;
    }

    /**
     * True from startMusic or any music progress event until a music result arrives with code 0 or
     * 1; a result with any other code leaves it true.
     */
    public boolean isMusic() {
        return isMusic;
    }

    public interface OnCallback {
        void onProgress(int progress);

        void onResult(int code, String result);
    }

    /**
     * Only one listener is held; a new setCallback replaces the old one, and OTA and music events
     * both go to it.
     */
    private OnCallback otaCallback;

    public void setCallback(OnCallback onCallback) {
        this.otaCallback = onCallback;
    }

    private boolean isMusic = false;

    /**
     * Progress defaults to 0 and code to -1 when the extra is missing. The two if-chains test
     * different action strings, so at most one branch runs for each intent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NpLog.log("action = " + intent.getAction());
            if (intent.getAction().equals("fix.zx230.patch.action.ota_progress")) {
                int progress = intent.getIntExtra("progress", 0);
                if (otaCallback != null) {
                    otaCallback.onProgress(progress);
                }
            } else if (intent.getAction().equals("fix.zx230.patch.action.ota_result")) {
                int code = intent.getIntExtra("code", -1);
                String msg = intent.getStringExtra("msg");
                if (otaCallback != null) {
                    otaCallback.onResult(code, msg);
                }
            }
            if (intent.getAction().equals("fix.zx230.patch.action.music_progress")) {
                int progress = intent.getIntExtra("progress", 0);
                isMusic = true;
                if (otaCallback != null) {
                    otaCallback.onProgress(progress);
                }
            } else if (intent.getAction().equals("fix.zx230.patch.action.music_result")) {
                int code = intent.getIntExtra("code", -1);
                // Only codes 0 and 1 clear the flag; for example, a result with no code extra
                // reads as -1 and isMusic stays true.
                if (code == 0 || code == 1) {
                    isMusic = false;
                }
                String msg = intent.getStringExtra("msg");
                if (otaCallback != null) {
                    otaCallback.onResult(code, msg);
                }
            }

        }
    };

    public void startOTA(Context context, String path, OtaBTModel model) {
        String v = model.getVersion();
        OTAE6Info ota = new OTAE6Info();

        NpLog.log("version = " + new Gson().toJson(v));

        String[] ms = v.split("\\.");
        ota.setMajor(Integer.valueOf(ms[0]));
        ota.setMid(Integer.valueOf(ms[1]));
        ota.setMinor(Integer.valueOf(ms[2]));
        ota.setSize(Integer.valueOf(model.getFilesize()));
        ota.setIsForced(model.getForce());
        // OTA info uses type 1, while startMusic sets type 2 on its info.
        ota.setType(1);

        Intent intent = new Intent("fix.zx230.patch.action.ota_start");
        intent.putExtra("path", path);
        intent.putExtra("json", new Gson().toJson(ota));
        context.sendBroadcast(intent);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fix.zx230.patch.action.ota_progress");
        intentFilter.addAction("fix.zx230.patch.action.ota_result");
        // The receiver listens only for the OTA progress and result actions added to this filter.
        register(context, intentFilter);
    }

    /**
     * Above API 33 the receiver is registered with RECEIVER_EXPORTED (both inner branches pass the
     * same flag); older versions use the two-argument call. Any exception is printed and
     * swallowed, so the caller is never told that registration failed.
     */
    private void register(Context context, IntentFilter intentFilter) {
        try {
            if (Build.VERSION.SDK_INT > 33) {
                if (Build.VERSION.SDK_INT > 34) {
                    context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                }
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map must hold "name" as a String and "size" as an Integer: a missing size throws
     * NullPointerException, and a size of another type throws ClassCastException. isMusic is set
     * before the broadcast goes out.
     */
    public void startMusic(Context context, String path, HashMap<String, Object> map) {
        isMusic = true;
        HsE6Mp3Info info = new HsE6Mp3Info();

        info.setType(2);
        info.setName((String) map.get("name"));
        info.setSize(((Integer) map.get("size")).intValue());

        Intent intent = new Intent("fix.zx230.patch.action.music_start");
        intent.putExtra("path", path);
        intent.putExtra("json", new Gson().toJson(info));
        context.sendBroadcast(intent);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fix.zx230.patch.action.music_progress");
        intentFilter.addAction("fix.zx230.patch.action.music_result");
        register(context, intentFilter);
    }

    /**
     * If the receiver was never registered, the IllegalArgumentException from unregisterReceiver
     * is caught and only printed.
     */
    public void release(Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only broadcasts the cancel action; the receiver stays registered until release.
     */
    public void cancelOTA(Context context) {
        context.sendBroadcast(new Intent("fix.zx230.patch.action.ota_cancel"));
    }

    public void cancelMusic(Context context) {
        context.sendBroadcast(new Intent("fix.zx230.patch.action.music_cancel"));
    }
}
