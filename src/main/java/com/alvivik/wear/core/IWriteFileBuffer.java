package com.alvivik.wear.core;

import com.alvivik.wear.callback.OnLeRequestCallBack;

/**
 * BLE文件发送: the info packet first, then the file, then the checksum the watch asks for.
 */
public interface IWriteFileBuffer {

    void writeFileInfo(long id, byte[] info, String filePath, OnLeRequestCallBack requestCallBack);

    void writeFile(long id, String filePath, OnLeRequestCallBack callBack);

    /** Every packet received, so the buffer sees the watch's request for the checksum. */
    void onReceiveData(byte[] total);

    void cancel();
}
