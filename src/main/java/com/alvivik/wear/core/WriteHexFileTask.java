/*
 * Writes a file to a BLE characteristic in chunks while computing its checksum. run() reads the
 * file 509 bytes at a time, feeds each chunk to a CRC or LRC calculator, writes it to the
 * LeOutputStream and reports progress with a speed estimate. At the end it stores the checksum in
 * the WriteEnty, reports success, and in every case calls onCompleted. cancel() sets a flag that
 * the loop checks before each chunk.
 */
package com.alvivik.wear.core;

import android.util.Log;

import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.io.LeTimeoutException;
import com.bluetooth.ble.write.IWriteAsynTask;
import com.bluetooth.ble.write.WriteCallback;
import com.bluetooth.ble.write.WriteEnty;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.decoder.CHex;
import com.alvivik.wear.decoder.CRCHex;
import com.alvivik.wear.decoder.LRCHex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class WriteHexFileTask implements IWriteAsynTask {
    private LeOutputStream outputStream;
    private WriteEnty enty;
    private WriteCallback writeCallback;
    /**
     * Volatile so that a cancel() call from another thread is seen by the loop in run().
     */
    private volatile boolean isCancel;
    private CHex cHex;
    private ByteArrayOutputStream bufferWrite;

    public WriteHexFileTask(LeOutputStream outputStream, WriteEnty enty, WriteCallback writeCallBack) {
        this.outputStream = outputStream;
        this.enty = enty;
        this.writeCallback = writeCallBack;
    }

    @Override
    public void run() {
        String filePath = enty.getFilePath();
        WriteCallback callback = writeCallback;
        // Each read returns at most 509 bytes, and each one becomes a single write.
        byte[] buffer = new byte[509];
        int len = -1;
        long totalByte = 0, lastTotal = 0;
        long timeDurtion = 0;
        long now = System.currentTimeMillis();
        bufferWrite = new ByteArrayOutputStream();
        cHex = getChexDecoder();
        FileInputStream fileInputStream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                if (callback != null) {
                    // Failure codes used here are 15 for a missing file, 14 for cancel and 13 for
                    // any other exception.
                    callback.onWriteFailed(15, new Throwable("file does not exist"));
                }
                return;
            }
            fileInputStream = new FileInputStream(file);
            while ((len = fileInputStream.read(buffer)) != -1) {
                if (!isCancel) {
                    // The chunk goes through bufferWrite so the checksum sees exactly len bytes,
                    // not leftover bytes from an earlier read; the reset after the write keeps it
                    // to one chunk.
                    bufferWrite.write(buffer, 0, len);
                    byte[] b = bufferWrite.toByteArray();
                    cHex.update(b, 0, b.length);
                    outputStream.write(enty.getCharactuuid(), enty.getWriteType(), buffer, 0, len);
                    bufferWrite.reset();
                    totalByte += len;
                    timeDurtion = System.currentTimeMillis() - now;
                    // Bytes sent since the last measurement divided by the seconds elapsed, for
                    // example 509 bytes over 250 ms gives 2036 per second; when no time has
                    // passed, the raw byte count is reported.
                    float speed = totalByte - lastTotal;
                    //按已用时间计算一次速度
                    if (timeDurtion > 0) {
                        speed = speed / ((float) timeDurtion / 1000);
                        now = System.currentTimeMillis();
                        lastTotal = totalByte;
                    }
                    if (callback != null) {
                        callback.onProgress(file.length(), totalByte, (long) speed);
                    }
                } else {
                    if (callback != null) {
                        callback.onWriteFailed(14, new Throwable("write cancel"));
                    }

                    return;
                }

            }
            // If the flag is set after the last chunk has been read, neither success nor failure
            // is reported; only onCompleted runs.
            if (!isCancel) {
                int verCode = cHex.getValue();
                // The checksum travels back to the caller on the entry passed to onWriteSuccess.
                enty.setExor(verCode);
                cHex.reset();
                Log.e("run: ", "文件校验码===" + verCode);
                if (callback != null) {
                    callback.onWriteSuccess(enty);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Timeout exceptions keep their own error code instead of 13.
                if (e instanceof LeTimeoutException) {
                    callback.onWriteFailed(((LeTimeoutException) e).getCode(), e);
                } else {
                    callback.onWriteFailed(13, e);
                }
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after success, failure, cancel and the missing-file return alike.
            if (callback != null) {
                callback.onCompleted(enty);
            }
        }
    }

    /**
     * Picks CRC when the decoder's sdir bytes equal CMD_S_DIR, otherwise LRC.
     */
    private CHex getChexDecoder() {
        CHex cHex;
        byte[] sdirCmd = WearKitAPI.getDecoder().getSdir();
        if (Arrays.equals(sdirCmd, CMD.CMD_S_DIR.getBytes())) {
            cHex = new CRCHex();
        } else {
            cHex = new LRCHex();
        }
        return cHex;
    }

    @Override
    public long getId() {
        return enty != null ? enty.getId() : -1l;
    }

    @Override
    public void cancel() {
        // Only sets the flag; a chunk already being written finishes, and the loop stops before
        // the next one.
        this.isCancel = true;
    }


}
