/*
 * Computes an 8-bit checksum with the highest bit first; for example, {0x01} shifts to 0x80 after
 * seven rounds, and the eighth round gives 0x07.
 */
package common.ble.sdk.part_data.utils.wristband;

/**
 * 手环指令 CRC8 (多项式 0x07, 初值 0)
 */
public class EspWatchCRCUtil {

    /**
     * 对整个数组计算，调用方在最后一个字节仍为 0 时计算再写入
     */
    public static byte getCrc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }
}
