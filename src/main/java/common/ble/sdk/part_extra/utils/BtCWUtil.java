/*
 * Bluetooth helpers: four methods pass straight through to EspDataUtil, and the rest format bytes,
 * check a frame's length and sum byte, test the default adapter and match a MAC pattern.
 */
package common.ble.sdk.part_extra.utils;

import android.bluetooth.BluetoothAdapter;

import common.ble.sdk.part_data.utils.EspDataUtil;

/**
 * 蓝牙通用工具：字节转换、ESP 帧校验、MAC 地址与蓝牙开关判断
 */
public class BtCWUtil {

    public static String byte2HexStr(byte[] bytes) {
        return EspDataUtil.byte2HexStr(bytes);
    }

    public static String byte2HexStr(byte[] bytes, String separator) {
        return EspDataUtil.byte2HexStr(bytes, separator);
    }

    public static int byte2IntLR(byte... bytes) {
        return EspDataUtil.byte2IntLR(bytes);
    }

    public static int byte2IntRL(byte... bytes) {
        return EspDataUtil.byte2IntRL(bytes);
    }

    /**
     * 每个字节按无符号十进制拼接，例如 {1,2,3} + "." -> "1.2.3"
     */
    public static String byte2IntStr(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(bytes[i] & 0xFF);
        }
        return sb.toString();
    }

    /**
     * ESP 帧校验：除最后一个字节（校验位）外所有字节之和的低 8 位
     */
    public static int getEspCRC(byte[] data) {
        int sum = 0;
        // The loop stops before the last byte so the check byte is left out; {0x10,0x20,0xF0,x}
        // sums to 0x120, which is kept as 0x20.
        for (int i = 0; i < data.length - 1; i++) {
            sum += data[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    /**
     * 帧至少 8 字节，长度字段（第 1、2 字节，大端）= 帧长 - 4，最后一个字节为校验
     */
    public static boolean checkCRCAndLen(byte[] data) {
        // Checking the length first keeps the reads of data[1], data[2] and the last byte in
        // bounds; an 8-byte frame needs 0x00,0x04 in those two length bytes.
        if (data == null || data.length < 8) {
            return false;
        }
        if (byte2IntLR(data[1], data[2]) != data.length - 4) {
            return false;
        }
        return getEspCRC(data) == (data[data.length - 1] & 0xFF);
    }

    public static boolean isBLeEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, and that case reads as
        // off.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 只认大写、冒号分隔的地址，例如 AA:BB:CC:DD:EE:FF
     */
    public static boolean isRightBleMacAddress(String address) {
        // matches requires the whole string to fit the pattern, so lowercase or dash-separated
        // addresses fail.
        return address != null && address.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}");
    }
}
