/*
 * SDK setup contract that takes an Android Context, a host Bluetooth transport, and group, product
 * and device keys for authentication or registration, with release to end use.
 */
package com.dalmeto.android.sdk.polysdk.callback;

import android.content.Context;

public interface IPolyAPI {
    void init(Context context);
    //设置蓝牙传输实现方法
    void setBtMsgCallback(BtMsgCallback ble);
    //注册相关接口
    void authentication(String group,String productKey,String deviceKey,AuthCallback authCallback);
    void regiest(String group,String productKey,String deviceKey,AuthCallback authCallback);
    void printRegiestDevice();
    /**
     * Channel and key are plain strings, and the outcome arrives as a state and a message on the
     * callback.
     */
    void setAIChannelKey(String chl,String key,IAIChannelChangeCallback callback);

    void release();
}
