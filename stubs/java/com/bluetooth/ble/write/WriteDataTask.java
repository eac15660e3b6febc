// Stand-in for the vendor BLE library's com.bluetooth.ble.write.WriteDataTask (not served): writes
// the entry's bytes to its characteristic and reports progress, success or failure.
package com.bluetooth.ble.write;

import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.io.LeTimeoutException;

import java.io.IOException;

public class WriteDataTask implements IWriteAsynTask {
    private final LeOutputStream outputStream;
    private final WriteEnty enty;
    private final WriteCallback callback;
    private volatile boolean isCancel;

    public WriteDataTask(LeOutputStream outputStream, WriteEnty enty, WriteCallback callback) {
        this.outputStream = outputStream;
        this.enty = enty;
        this.callback = callback;
    }

    @Override
    public void run() {
        byte[] data = enty.getData() == null ? new byte[0] : enty.getData();
        long start = System.currentTimeMillis();
        try {
            if (isCancel) {
                if (callback != null) {
                    callback.onWriteFailed(14, new Throwable("write cancel"));
                }
                return;
            }
            outputStream.write(enty.getCharactuuid(), enty.getWriteType(), data, 0, data.length);
            long dt = System.currentTimeMillis() - start;
            if (callback != null) {
                callback.onProgress(data.length, data.length, dt > 0 ? data.length * 1000L / dt : data.length);
                callback.onWriteSuccess(enty);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onWriteFailed(e instanceof LeTimeoutException ? ((LeTimeoutException) e).getCode() : 13, e);
            }
        } finally {
            if (callback != null) {
                callback.onCompleted(enty);
            }
        }
    }

    @Override
    public long getId() {
        return enty != null ? enty.getId() : -1L;
    }

    @Override
    public void cancel() {
        isCancel = true;
    }
}
