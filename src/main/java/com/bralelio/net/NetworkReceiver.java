/*
 * Listens for connectivity broadcasts and tells one listener per Context whether a network is
 * connected and of which type. register keeps its receiver in a static map keyed by the Context,
 * and unregister takes it out and unregisters it. Every broadcast reads the current active network
 * again rather than relying on the intent extras.
 */
package com.bralelio.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络状态监听：每个 Context 注册一个接收器，网络变化时回调是否有网及网络类型（无网时 -1）
 */
public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Holds at most one receiver per Context; an entry stays here until unregister is called with
     * that same Context.
     */
    private static final Map<Context, NetworkReceiver> receivers = new HashMap<>();

    private final OnNetworkListener listener;

    private NetworkReceiver(OnNetworkListener listener) {
        this.listener = listener;
    }

    public static void register(Context context, OnNetworkListener listener) {
        // Unregistering first means calling register twice for one Context replaces the old
        // receiver instead of leaving two registered.
        unregister(context);
        NetworkReceiver receiver = new NetworkReceiver(listener);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receivers.put(context, receiver);
    }

    public static void unregister(Context context) {
        NetworkReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean isNetWork = info != null && info.isConnected();
        if (listener != null) {
            // getType is read only when connected, so the null info case never reaches it and
            // always reports -1.
            listener.onNetworkChange(isNetWork, isNetWork ? info.getType() : -1);
        }
    }

    public interface OnNetworkListener {
        void onNetworkChange(boolean isNetWork, int netType);
    }
}
