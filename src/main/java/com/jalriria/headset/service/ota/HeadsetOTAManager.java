/*
 * Sends a firmware file to the paired headset over GATT as text-framed packets. `start` measures
 * the file, fixes the packet size and count, and loads the whole file into memory. It then sends
 * an `*APP#upgrade#` header through `TWSGattManager`. After that the headset drives the transfer:
 * each reply reaching `onGetData` asks for a packet number, and the manager answers with the next
 * chunk read in order from a shared in-memory stream, or resends the current chunk. The debug
 * methods split the same steps, so `debug`, `debugSendHeader` and `debugSendFirstData` must be
 * called in that order.
 */
package com.jalriria.headset.service.ota;

import android.content.Context;

import com.jalriria.headset.ble.HeadsetDeviceManager;
import com.jalriria.headset.ble.headset.data.HeadsetOtaReq;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.service.TWSGattManager;
import com.jalriria.headset.sp.SpManager;

import common.ble.sdk.part_extra.log.CommonBleLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class HeadsetOTAManager {
    /**
     * One shared instance, created on the first `getInstance` call.
     */
    private static HeadsetOTAManager manager;
    private TWSGattManager twsGattManager;
    private long fileSize = -1;
    private int singlePackLen = 20; // 单包字节数
    private int mtu = 20; // mtu
    /**
     * `sendFileInfo` sets this to 0, so the headset's first request for packet 1 counts as new and
     * triggers a read.
     */
    private int dataPosition = 1; // 默认从1开始  当前单包字节数数据内容的位置
    private int dataTotalLen = 0; // 当前文件被分包后的总包数
    /**
     * Reused across runs and reset before each file is loaded.
     */
    private ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
    private ByteArrayInputStream arrayInputStream = null;
    /**
     * Holds the chunk read most recently; a resend reuses it unchanged.
     */
    private byte[] currentBytes = null;
    private static final int numberMax = 6;
    private static final int dataSizeMax = 3;
    private static final int sumByteMax = 3;
    private OnOtaCallback callback;

    /**
     * Only the first call's argument is kept; later calls return the existing instance with the
     * original `TWSGattManager`.
     */
    public static HeadsetOTAManager getInstance(TWSGattManager twsGattManager) {
        synchronized (HeadsetOTAManager.class) {
            if (manager == null) {
                synchronized (HeadsetOTAManager.class) {
                    manager = new HeadsetOTAManager(twsGattManager);
                }
            }
        }
        return manager;
    }

    private HeadsetOTAManager(TWSGattManager twsGattManager) {
        this.twsGattManager = twsGattManager;
    }

    public void setCallback(OnOtaCallback callback) {
        this.callback = callback;
    }

    /**
     * Loads a fixed file from the app's external "debug" directory, prepares the same state as
     * `start` without sending anything, then connects to the stored TWS address and enables
     * automatic MTU requests.
     */
    public void debug(Context context) {
        File videoDir = context.getExternalFilesDir("debug");
        if (!videoDir.exists())
            videoDir.mkdir();

        File bin = new File(videoDir, "ota_0.1.3.bin");

        // `File.length` returns 0 for a missing file, which gives zero packets.
        fileSize = bin.length();
        calSinglePackLen();
        // Rounds up: a 1000-byte file with 426-byte packets gives 1000/426 = 2, and the remainder
        // of 148 adds a third packet.
        dataTotalLen = (int) (fileSize / singlePackLen);
        if (fileSize % singlePackLen != 0)
            dataTotalLen = dataTotalLen + 1;
        packOtaFileInfo("0.1.3");
        arrayOutputStream.reset();
        try (FileInputStream binInput = new FileInputStream(bin)) {
            byte[] buffer = new byte[2048]; // 设置一个合适的缓冲区大小
            int bytesRead;
            while ((bytesRead = binInput.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, bytesRead); // 写入读取的字节到输出流
                arrayOutputStream.flush(); // 确保所有内容都被写入到 ArrayOutputStream
            }
            // Later chunk reads in `debugSendFirstData` and `onGetData` come from this stream.
            arrayInputStream = new ByteArrayInputStream(arrayOutputStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String twsMac = SpManager.Headset.getTWSMac();
        HeadsetDeviceManager.getInstance().connectDevice(twsMac);
        HeadsetDeviceManager.getInstance().setAutoReqMTU(twsMac, true);
    }

    public void debugSendHeader(String version) {
        sendFileInfo(version);
    }

    /**
     * Sends packet 1 without waiting for a request, so a later request for number 1 matches
     * `dataPosition` and is treated as a resend.
     */
    public void debugSendFirstData() {
        // 发第一包数据
        try {
            dataPosition = 1;
            currentBytes = new byte[singlePackLen];
            // The array always has `singlePackLen` bytes; on a short or final read, the unfilled
            // tail stays zero and is still sent.
            arrayInputStream.read(currentBytes);
            twsGattManager.sendOta(packData());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Measures the file, sizes the packets and loads the bytes before sending the header. If
     * reading fails, it reports `onOTAError(-1)` and sends nothing.
     */
    public void start(String filePath, String version) {
        File bin = new File(filePath);

        fileSize = bin.length();

        calSinglePackLen();

        dataTotalLen = (int) (fileSize / singlePackLen);
        if (fileSize % singlePackLen != 0)
            dataTotalLen = dataTotalLen + 1;

        packOtaFileInfo(version);
        arrayOutputStream.reset();
        try (FileInputStream binInput = new FileInputStream(bin)) {

            byte[] buffer = new byte[2048]; // 设置一个合适的缓冲区大小
            int bytesRead;
            while ((bytesRead = binInput.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, bytesRead); // 写入读取的字节到输出流
                arrayOutputStream.flush(); // 确保所有内容都被写入到 ArrayOutputStream
            }
            arrayInputStream = new ByteArrayInputStream(arrayOutputStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onOTAError(-1, "error");
            return;
        }
        sendFileInfo(version);
    }

    /**
     * Fires `onOTAStart` before the header goes out, then resets `dataPosition` for the packet
     * requests that follow.
     */
    private void sendFileInfo(String version) {
        if (callback != null)
            callback.onOTAStart();

        twsGattManager.sendOta(packOtaFileInfo(version));
        dataPosition = 0;
    }

    /**
     * For version "1.0" and a 1000-byte file this yields the ASCII bytes
     * "*APP#upgrade#1.0#1000#426#3#", using the platform default charset.
     */
    private byte[] packOtaFileInfo(String version) { // *APP#upgrade#<版本号>#<文件长度>#<单包字节数>#<总包数>#
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        StringBuffer buffer = new StringBuffer("*APP#upgrade#");
        buffer.append(version).append("#");
        buffer.append(fileSize).append("#");
        buffer.append(singlePackLen).append("#");
        buffer.append(dataTotalLen).append("#");

        try {
            byteOutputStream.write(buffer.toString().getBytes());

            return byteOutputStream.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Text prefix, then raw bytes. At position 2 with 426 bytes summing to 17, the frame is
     * "*APP#ota#2#426#17#" followed by the 426 bytes. Progress is reported each time a frame is
     * built, resends included.
     */
    private byte[] packData() { // *APP#ota#number#dataSize#sum#data
        byte[] data = currentBytes.clone();
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        StringBuffer buffer = new StringBuffer("*APP#ota#");

        buffer.append(dataPosition).append("#");
        buffer.append(data.length).append("#");
        buffer.append(sum(data)).append("#");

        if (callback != null) {
            callback.onOTAProgress(dataPosition, dataTotalLen);
        }
        try {
            byteOutputStream.write(buffer.toString().getBytes());
            byteOutputStream.write(data);
            return byteOutputStream.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fixed values: 450 - 24 gives 426 data bytes per packet. Nothing here reads the link's
     * negotiated MTU.
     */
    void calSinglePackLen() {
        mtu = 450;
        singlePackLen = 450 - 24;
        Logger.log("单包字节数据长度 = " + singlePackLen);
    }

    /**
     * Checksum is the unsigned byte sum modulo 256. For example, bytes 0xFF and 0x02 give 255 + 2
     * = 257, which becomes 1; an empty array gives 0.
     */
    int sum(byte[] b) {
        int sum = 0;
        int i = 0;
        while (i < b.length) {
            sum = sum + (b[i] & 255) % 256;
            i = i + 1;
        }
        sum = sum % 256;
        return sum;
    }

    // 处理耳机的OTA回复: status 为 0 时发送 number 对应的数据包, number 为 0 表示发送完成
    public void onGetData(String mac, Object obj) {
        // Replies from any address other than the stored TWS address are ignored; `mac` must be
        // non-null.
        if (!mac.equals(SpManager.Headset.getTWSMac()))
            return;

        if (obj instanceof HeadsetOtaReq) {
            HeadsetOtaReq otaGet = (HeadsetOtaReq) obj;
            if (otaGet.status == 0) {
                try {
                    if (otaGet.number != 0) {
                        // A new number reads the next `singlePackLen` bytes in stream order. The
                        // same number resends the current chunk. After the header, request 1 reads
                        // bytes 0–425, a repeated 1 resends them, and 2 reads 426–851.
                        if (dataPosition != otaGet.number) {
                            dataPosition = otaGet.number;

                            currentBytes = new byte[singlePackLen];
                            arrayInputStream.read(currentBytes);
                        } else {
                            CommonBleLog.log("重发");
                        }
                        twsGattManager.sendOta(packData());
                    } else {
                        Logger.log("已经发送完成");
                        if (callback != null)
                            callback.onOTAFinish();
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                if (callback != null)
                    callback.onOTAError(otaGet.status, "error");
            }
        }
    }

    /**
     * Events are called on the thread that runs `start` or `onGetData`, and only when a callback
     * has been set.
     */
    public interface OnOtaCallback {

        void onOTAStart();

        /**
         * @param hasSendCount  当前已经升级包数
         * @param totalTimeSize ota 数据总包数
         */
        void onOTAProgress(int hasSendCount, int totalTimeSize);

        void onOTAFinish();

        void onOTAError(int errorCode, String errorMsg);
    }
}
