/*
 * Static byte helpers for the watch protocol: bytes to unsigned ints in either byte order, hex
 * text in both directions, BCD packing, reversal and a 16-bit checksum. No method changes its
 * input, and the array results are new arrays.
 */
package common.ble.sdk.part_data.utils;

/**
 * 字节工具：ESP 手表协议的解析与组包
 * LR = 高位在前（大端），RL = 低位在前（小端），结果都按无符号处理
 */
public class EspDataUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 大端转 int，例如 0x01,0x02 -> 258
     */
    public static int byte2IntLR(byte... bytes) {
        int result = 0;
        for (byte b : bytes) {
            // Each step shifts the earlier bytes up 8 bits and ORs in the next byte masked to 0 to
            // 255, so 0xFF,0x00 gives 255 and then 65280.
            result = (result << 8) | (b & 0xFF);
        }
        return result;
    }

    /**
     * 小端转 int，例如 0x01,0x02 -> 513
     */
    public static int byte2IntRL(byte... bytes) {
        int result = 0;
        // Looping from the end makes the last byte the most significant: 0x10,0x27 gives 0x27 and
        // then 0x2710, which is 10000.
        for (int i = bytes.length - 1; i >= 0; i--) {
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }

    /**
     * 大写十六进制，无分隔符；null 返回空串
     */
    public static String byte2HexStr(byte[] bytes) {
        return byte2HexStr(bytes, "");
    }

    public static String byte2HexStr(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // The mask is needed because >> keeps a negative byte's sign: 0xAB is -85, -85 >> 4 is
            // -6, and -6 & 0x0F is 10, the digit A.
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节，忽略空格，大小写均可
     */
    public static byte[] hexStr2Byte(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String s = hex.replace(" ", "");
        byte[] result = new byte[s.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // A non-hex pair makes Integer.parseInt throw NumberFormatException.
            result[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * BCD 转数值：0x23 -> 23
     */
    public static byte[] bcdToNumber(byte[] bcd) {
        byte[] result = new byte[bcd.length];
        for (int i = 0; i < bcd.length; i++) {
            result[i] = (byte) (((bcd[i] >> 4) & 0x0F) * 10 + (bcd[i] & 0x0F));
        }
        return result;
    }

    /**
     * 数值转 BCD：23 -> 0x23
     */
    public static byte[] numberToBCD(byte[] numbers) {
        byte[] result = new byte[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            int n = numbers[i] & 0xFF;
            // Masking reads the byte as 0 to 255; 45 then packs as (4 << 4) | 5, which is 0x45.
            result[i] = (byte) (((n / 10) << 4) | (n % 10));
        }
        return result;
    }

    /**
     * 返回倒序的新数组
     */
    public static byte[] reverse(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[data.length - 1 - i];
        }
        return result;
    }

    /**
     * CRC16 (MODBUS: 多项式 0xA001 反序, 初值 0xFFFF)
     */
    public static int calcCrc16ReturnInt(byte[] data) {
        int crc = 0xFFFF;
        // An empty array leaves the start value untouched, so the result is 65535.
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc & 0xFFFF;
    }
}
