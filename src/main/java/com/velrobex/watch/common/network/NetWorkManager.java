/*
 * Singleton that registers one CONNECTIVITY_ACTION receiver on the application context and
 * remembers the last type from NetworkUtils. Only a changed type goes on, to a snapshot of the
 * listener list. Listeners may register before or after init. A repeated init does nothing while a
 * receiver is registered; release unregisters it and clears the listeners, after which init can
 * register again.
 */
package com.velrobex.watch.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity monitor: after init it tells every registered listener the network type whenever
 * connectivity changes. release stops watching and drops the listeners.
 */
public class NetWorkManager {
    private static volatile NetWorkManager instance;
    private final List<OnNetWorkListener> listeners = new ArrayList<>();
    private Context context;
    private BroadcastReceiver receiver;
    private int lastType = -1;

    public static NetWorkManager work() {
        if (instance == null) {
            synchronized (NetWorkManager.class) {
                if (instance == null) {
                    instance = new NetWorkManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (receiver != null) return;
        // Registering on the application context keeps the receiver independent of any screen; it
        // falls back to the given context when that context has no application context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Seeded before registering, so the first broadcast, which reports the current state,
        // compares equal and is dropped.
        lastType = NetworkUtils.getNetWorkType(this.context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = NetworkUtils.getNetWorkType(context);
                // The sticky broadcast at registration repeats the current state: only changes go on.
                if (type == lastType) return;
                lastType = type;
                dispatch(type);
            }
        };
        // Registered without a handler, so onReceive and the listener callbacks run on the main
        // thread.
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void dispatch(int type) {
        // The copy is taken under the lock and iterated outside it. A listener can then add or
        // remove listeners from its callback without a ConcurrentModificationException or holding
        // the lock.
        List<OnNetWorkListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (OnNetWorkListener listener : copy) {
            listener.onNetWorkState(type);
        }
    }

    public void regOnNetWorkCallBack(OnNetWorkListener listener) {
        synchronized (listeners) {
            // Null and repeated listeners are ignored, so each listener hears a change once.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregOnNetWorkCallBack(OnNetWorkListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void release() {
        if (receiver != null && context != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and that case is ignored.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Clearing the field lets a later init register anew.
        receiver = null;
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
