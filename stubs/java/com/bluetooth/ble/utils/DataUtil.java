// Stand-in for the vendor BLE library's com.bluetooth.ble.utils.DataUtil (not served): byte array
// helpers (hex text, little-endian integers, slicing, joining).
package com.bluetooth.ble.utils;

public class DataUtil {

    /** Lower-case hex, two digits a byte, no separator; "" for null. */
    public static String byteToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** count bytes from start; the array itself when that is all of it; null for null. */
    public static byte[] readByteArry(byte[] data, int start, int count) {
        if (data == null) {
            return null;
        }
        if (start == 0 && count == data.length) {
            return data;
        }
        byte[] out = new byte[count];
        System.arraycopy(data, start, out, 0, count);
        return out;
    }

    /** Unsigned little-endian value of all the bytes (at most 4 count). */
    public static int bytesIntLittle(byte[] data) {
        return bytesIntLittle(data, data == null ? 0 : data.length);
    }

    /** Unsigned little-endian value of the first len bytes. */
    public static int bytesIntLittle(byte[] data, int len) {
        int x = 0;
        if (data == null) {
            return 0;
        }
        for (int i = 0; i < data.length && i < len && i < 4; i++) {
            x |= (data[i] & 0xFF) << (8 * i);
        }
        return x;
    }

    /** The value in len little-endian bytes. */
    public static byte[] intToByteLittle(int value, int len) {
        byte[] out = new byte[len];
        for (int i = 0; i < len && i < 4; i++) {
            out[i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    public static byte[] byteMergerAll(byte[]... values) {
        int len = 0;
        for (byte[] v : values) {
            len += v == null ? 0 : v.length;
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] v : values) {
            if (v != null) {
                System.arraycopy(v, 0, out, pos, v.length);
                pos += v.length;
            }
        }
        return out;
    }
}
