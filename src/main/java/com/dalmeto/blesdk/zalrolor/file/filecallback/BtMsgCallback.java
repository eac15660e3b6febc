package com.dalmeto.blesdk.zalrolor.file.filecallback;

/**
 * 外部蓝牙通道：sdk 组好的数据由 toSend 交给 app 写入手表，
 * 手表回来的数据由 app 交给 setReceivedCallBack 设置的回调
 */
public interface BtMsgCallback {

    /**
     * 设置接收回调，app 收到手表数据后调用 onReceicerData
     */
    void setReceivedCallBack(IBtReceiverCallback callback);

    /**
     * 发送数据到手表
     */
    void toSend(byte[] data);
}
