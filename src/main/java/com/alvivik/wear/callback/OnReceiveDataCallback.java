package com.alvivik.wear.callback;

/**
 * 设备上报数据回调: every packet the watch sends, after reassembly.
 */
public interface OnReceiveDataCallback<T> {

    void onReceiveData(T packet);
}
