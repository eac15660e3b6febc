/*
 * Local-broadcast receiver that turns login and logout intents into OnLoginCallback calls.
 * register builds a receiver for the given callback, subscribes it to both actions through
 * LocalBroadcastManager and returns it for a later unregister. onReceive reads the token or
 * isActive extra and forwards it to the callback.
 */
package com.velrobex.watch.common.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralelio.net.callback.OnLoginCallback;

public class LoginBroadcast extends BroadcastReceiver {
    public static final String ACTION_LOGIN = "intent.action.LOGIN";
    public static final String ACTION_LOGOUT = "intent.action.LOGINOUT";

    public static final String TOKEN = "token";
    public static final String ACTIVE = "isActive";
    private OnLoginCallback callback;
    private Handler handler = new Handler(Looper.getMainLooper());

    public LoginBroadcast(OnLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_LOGIN.equals(action)) {
            // A login intent without the token extra passes null to onLogin.
            String token = intent.getStringExtra(TOKEN);
            if (callback != null) {
                callback.onLogin(token);
            }
        }

        if (ACTION_LOGOUT.equals(action)) {
            // A logout intent without the extra is treated as isActive false.
            boolean isActive = intent.getBooleanExtra(ACTIVE, false);
            if (callback != null) {
                callback.onLogout(isActive);
            }
        }
    }

    /**
     * Each call creates a new receiver, so callers must keep the returned instance and pass that
     * same object to unregister.
     */
    public static BroadcastReceiver register(Context context, OnLoginCallback callback) {
        LoginBroadcast receiver = new LoginBroadcast(callback);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        manager.registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * A null receiver is ignored, so callers may pass a field that was never registered.
     */
    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (receiver == null) return;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
