/*
 * Writes one WriteEnty's data to a BLE output stream in chunks of up to 509 bytes, reporting
 * progress and throughput after each chunk. cancel may be called from another thread; run checks
 * the flag before each chunk and again before reporting success. run reports at most one of
 * success or failure, and onCompleted follows in the finally block whenever a callback was given.
 */
package com.alvivik.wear.fix;

import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.io.LeTimeoutException;
import com.bluetooth.ble.utils.DataUtil;
import com.bluetooth.ble.write.IWriteAsynTask;
import com.bluetooth.ble.write.WriteCallback;
import com.bluetooth.ble.write.WriteEnty;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import npLog.nopointer.core.NpLog;

public class WriteDataTaskFix implements IWriteAsynTask {

    private WriteEnty enty;
    private LeOutputStream outputStream;
    private WriteCallback writeCallback;
    private ByteArrayInputStream inputStream;
    /**
     * Volatile, so a cancel from another thread is seen by the writing thread at its next check.
     */
    private volatile boolean isCancel;
    public WriteDataTaskFix(LeOutputStream output, WriteEnty enty,WriteCallback callback) {
        outputStream = output;
        this.enty = enty;
        this.writeCallback = callback;

    }

    @Override
    public long getId() {
        // Returns -1 when no entry was given.
        return enty != null?enty.getId():-1;
    }

    @Override
    public void run() {
        byte[] dataArr = enty.getData();
        // Read once, so a single callback serves the whole run.
        WriteCallback callback = writeCallback;
        inputStream = new ByteArrayInputStream(dataArr);
        long progress = 0;

        long length = dataArr.length;
        // Each read fills up to 509 bytes, and only the first len bytes are written, so a
        // 1200-byte payload goes out as 509, 509 and 182 bytes.
        byte[] sendData = new byte[509];
        // 帮助计算速度
        long preProgress = 0;
        long startTime = System.currentTimeMillis();

        try {
            int len;
            // With empty data the first read returns -1, so nothing is written and success is
            // reported.
            while ((len = inputStream.read(sendData)) != -1) {
                // 当前若为取消状态 不继续写
                NpLog.log("len = "+len+" , "+"enty.getWriteType() = "+enty.getWriteType());
                // A chunk already being written finishes; the next iteration then reports failure
                // code 14 and returns, and finally still closes the stream and calls onCompleted.
                if (!isCancel) {
                    NpLog.log("data = "+ DataUtil.byteToHex(dataArr));
                    NpLog.log("buffer = "+DataUtil.byteToHex(sendData));
                    outputStream.write(enty.getCharactuuid(),enty.getWriteType(), sendData, 0, len);
                    progress += len;
                    long dt = System.currentTimeMillis() - startTime;
                    // Speed is the bytes written since the last sample divided by the seconds
                    // elapsed: 509 bytes after 250 ms gives 2036 bytes/s. When no millisecond has
                    // passed, the raw byte count is reported and the sample point stays, so the
                    // next chunk is measured over both.
                    float speed = (progress - preProgress) / 1f;
                    if (dt > 0) {
                        speed /= (dt / 1000f);
                        startTime = System.currentTimeMillis();
                        preProgress = progress;
                    }
                    if (callback != null) {
                        callback.onProgress(length, progress, (long) speed);
                    }
                } else {
                    NpLog.log("run:  cancel send");

                    if (callback != null) {
                        callback.onWriteFailed(14, new Throwable("write cancel"));
                    }
                    return;
                }
            }
            // 当前若为取消状态 成功的回调不执行
            if (!isCancel) {
                if (callback != null) {
                    NpLog.log("写成功了");
                    callback.onWriteSuccess(enty);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                // Timeouts carry their own code; any other I/O error is reported as 13.
                if (e instanceof LeTimeoutException) {
                    callback.onWriteFailed(((LeTimeoutException) e).getCode(), e);
                } else {
                    callback.onWriteFailed(13, e);
                }
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onCompleted(enty);
            }
        }

    }

    @Override
    public void cancel() {
        isCancel = true;
    }
}
