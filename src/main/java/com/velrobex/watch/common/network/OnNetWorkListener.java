package com.velrobex.watch.common.network;

/**
 * Network change callback of NetWorkManager; netWorkType is one of NetworkUtils' types
 * (NETWORK_NONE when offline).
 */
public interface OnNetWorkListener {
    void onNetWorkState(int netWorkType);
}
