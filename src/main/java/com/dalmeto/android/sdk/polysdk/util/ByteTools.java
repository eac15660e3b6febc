package com.dalmeto.android.sdk.polysdk.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字节/字符串工具: 解码, MD5, 十六进制, 拼接
 */
public class ByteTools {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Decodes bytes with the named charset ("UTF8" as the callers pass it). An unknown charset
     * falls back to UTF-8.
     */
    public static String getString(byte[] data, String charset) {
        if (data == null) return "";
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits (the trace_id of the websocket requests
     * and the sign of the /da/auth requests).
     */
    public static String encryptMD5(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return byteArrToHex(md5.digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            SobLog.d("ByteTools", "encryptMD5--" + e.getMessage());
            return "";
        }
    }

    // 字节数组转十六进制(小写, 无分隔)
    public static String byteArrToHex(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    // 拼接两个数组, null 当作空数组
    public static byte[] concatAll(byte[] first, byte[] second) {
        if (first == null) first = new byte[0];
        if (second == null) second = new byte[0];
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
