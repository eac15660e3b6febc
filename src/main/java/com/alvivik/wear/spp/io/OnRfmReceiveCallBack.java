package com.alvivik.wear.spp.io;

/**
 * spp数据接收回调: one whole packet per call.
 */
public interface OnRfmReceiveCallBack {

    void onReveive(byte[] data);

    void onReveiveFail(int code, Throwable throwable);
}
