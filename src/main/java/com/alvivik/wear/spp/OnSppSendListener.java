/*
 * Reports the connection state, progress, result and failures of a file send over SPP.
 */
package com.alvivik.wear.spp;

/**
 * spp文件发送回调
 */
public interface OnSppSendListener<T> {

    void onConnect(int state);

    void onSppSuccess(T data);

    void onSppProgress(long total, long sent, long speed);

    void onSppFailed(int code, String msg);

    void onConnectFail(int state, String err);
}
