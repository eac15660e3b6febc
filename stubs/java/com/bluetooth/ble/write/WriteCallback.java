// Stand-in for the vendor BLE library's com.bluetooth.ble.write.WriteCallback (not served).
package com.bluetooth.ble.write;

public interface WriteCallback {

    void onWriteSuccess(WriteEnty enty);

    void onProgress(long total, long progress, long speed);

    void onWriteFailed(int code, Throwable e);

    /** Always called last, after success or failure. */
    void onCompleted(WriteEnty enty);
}
