/*
 * Splits an int into bytes, either big-endian or little-endian.
 */
package com.velrobex.watch.common.util;

public class HSDataUtil {
    /**
     * 0x1234 with length 2 gives {0x12, 0x34}; a length under 4 keeps only the low bytes.
     */
    public static byte[] int2BytesLR(int number, int length) {
        byte[] result = new byte[length];
        for (int i = 0; i < result.length; i++) {
            int offset = (result.length - 1 - i) * 8;
            result[i] = (byte) ((number & (0xFF << offset)) >> offset);
        }
        return result;
    }

    /**
     * Index k holds the byte at bit offset k*8, so 0x1234 with length 2 gives {0x34, 0x12}.
     */
    public static byte[] int2BytesRL(int number, int length) {
        byte[] result = new byte[length];
        for (int i = 0; i < result.length; i++) {
            int offset = (result.length - 1 - i) * 8;
            result[(result.length - 1 - i)] = (byte) ((number & (0xFF << offset)) >> offset);
        }
        return result;
    }
}
