/*
 * Declares the messaging surface for a watch: sending framed messages and files over BLE or SPP,
 * each returning a LeCall that can cancel it, reading the device characteristic, and adding or
 * removing listeners for incoming packets and read results; close and release end the messenger.
 */
package com.alvivik.wear.core;

import android.bluetooth.BluetoothDevice;

import com.bluetooth.ble.write.WriteCallback;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnReadDataCallback;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;

import java.util.UUID;

/**
 * 消息收发
 */
public interface IBasicMessager {

    LeCall sendMessage(MessageBody messageBody, OnLeRequestCallBack callBack);

    LeCall sendFileMessage(MessageBody messageBody, OnLeRequestCallBack callBack);

    /**
     * Streams the file at filePath to the given characteristic and reports through the write
     * library's callback instead of OnLeRequestCallBack.
     */
    LeCall sendFileMessage(long id, UUID characteruuid, String filePath, WriteCallback callBack);

    LeCall sendSppFileMessage(String address, byte[] data, String filePath, OnLeRequestCallBack<WearPacket> callback);

    boolean readDeviceData(MessageBody messageBody);

    void addReceiveDataCallback(OnReceiveDataCallback<WearPacket> callback);

    void removeReceiveDataCallback(OnReceiveDataCallback callback);

    void addOnReadDataCallback(OnReadDataCallback<BluetoothDevice> callback);

    void removeOnReadDataCallback(OnReadDataCallback callback);

    void close();

    void release();
}
