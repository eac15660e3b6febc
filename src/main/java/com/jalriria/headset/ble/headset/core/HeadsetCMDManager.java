/*
 * Builds the text commands for the headset and writes them through HeadsetDeviceManager without
 * waiting for a response. Ordinary commands and stream chunks use the default data channel. OTA
 * packets go to the OTA service's write characteristic. Overloads that take no address target the
 * saved TWS address.
 */
package com.jalriria.headset.ble.headset.core;

import com.jalriria.headset.ble.HeadsetDeviceManager;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.sp.SpManager;

import common.ble.sdk.part_extra.log.CommonBleLog;

import java.io.ByteArrayOutputStream;

final class HeadsetCMDManager {
    private HeadsetCMDManager() {
    }

    private final static String sendHead = "*APP#";
    private final static String sendFoot = "#";

    /**
     * Sends the System command with a single parameter 0, which gives *APP#<value>#0#.
     */
    public static void phoneSystem(String mac) {
        send(mac, HeadsetFunction.System, 0);
    }

    // 设备bt控制
    public static void send(HeadsetFunction function, int... p) {
        send(SpManager.Headset.getTWSMac(), function, p);
    }

    /**
     * String.getBytes uses the platform default charset, and the text holds only the function
     * value and decimal integers.
     */
    public static void send(String mac, HeadsetFunction function, int... p) {
        String sendStr = packCommand(function, p);
        Logger.log("mac = " + mac + " sendStr = " + sendStr);
        HeadsetCMDManager.sendData(mac, sendStr.getBytes());
    }

    /**
     * Copies the packet unchanged through a ByteArrayOutputStream and sends it to the saved TWS
     * address on the OTA characteristic. If an exception occurs, it is printed and the packet is
     * not sent.
     */
    public static void sendOta(byte[] packer) {
        String curMac = SpManager.Headset.getTWSMac();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            b.write(packer);
            byte[] allData = b.toByteArray();
            CommonBleLog.log("allData = " + new String(allData));
            HeadsetCMDManager.sendOtaData(curMac, allData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 传输音频片段
     */
    public static void sendStream(byte[] data, int index) {
        sendStream(SpManager.Headset.getTWSMac(), data, index);
    }

    /**
     * The header gives the chunk length and an offset of index * 40. For example, a 40-byte chunk
     * at index 3 is prefixed with *APP#stream#40#120#. A write error is printed and the chunk is
     * not sent.
     */
    public static void sendStream(String curMac, byte[] data, int index) {
        int length = data.length;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        String head = "*APP#stream#" + length + "#" + index * 40 + "#";
        try {
            b.write(head.getBytes());
            b.write(data);
            HeadsetCMDManager.sendData(curMac, b.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a stream header with zero length and zero offset and no payload after it.
     */
    public static void sendStreamEnd(String curMac) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            String head = "*APP#stream#0#0#";
            b.write(head.getBytes());
            HeadsetCMDManager.sendData(curMac, b.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过数据通道发送，无需响应
     */
    private static void sendData(String mac, byte[] sendBytes) {
        HeadsetDeviceManager.getInstance().sendDataWithoutResp(mac, sendBytes);
    }

    private static void sendOtaData(String mac, byte[] sendBytes) {
        HeadsetDeviceManager.getInstance().sendDataWithoutResp(mac, HeadsetDevUuid.otaServiceUUID, HeadsetDevUuid.otaWriteCharaUUID, sendBytes);
    }

    /**
     * 内部方法 组装指令字符串
     */
    private static String packCommand(HeadsetFunction function, int... p) {
        // Adds # before each parameter and a closing # at the end. With function value V, no
        // parameters give *APP#V#, and parameters 1 and 2 give *APP#V#1#2#.
        StringBuffer buffer = new StringBuffer(sendHead);
        buffer.append(function.getValue());
        if (p != null && p.length > 0) {
            for (int i : p) {
                buffer.append(sendFoot).append(i);
            }
        }

        buffer.append(sendFoot);

        return buffer.toString();
    }

}
