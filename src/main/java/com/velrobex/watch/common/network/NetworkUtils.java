/*
 * Maps the active network's NetworkInfo to one of four constants. NetWorkManager calls it both to
 * seed its last type and on every connectivity broadcast.
 */
package com.velrobex.watch.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * 当前网络类型: 0 without a connected network, otherwise wifi (1), mobile (2) or other (3).
     */
    public static int getNetWorkType(Context context) {
        if (context == null) return NETWORK_NONE;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return NETWORK_NONE;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as NETWORK_NONE (0).
        if (info == null || !info.isConnected()) return NETWORK_NONE;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Every other transport type falls to NETWORK_OTHER (3).
            default:
                return NETWORK_OTHER;
        }
    }
}
