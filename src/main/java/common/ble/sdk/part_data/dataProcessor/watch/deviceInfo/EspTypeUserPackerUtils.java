/*
 * Packs user goals and body data into fixed-size command bodies. Every multi-byte field is written
 * as 16 bits, high byte first.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.esp.EspUserInfo;
import common.ble.sdk.part_data.data.watch.esp.EspUserTarget;

public class EspTypeUserPackerUtils {
    public static byte[] packUserTarget(EspUserTarget espUserTarget) {
        byte[] targetBytes = new byte[6];

        long seconds = System.currentTimeMillis() / 1000;

        // Each goal takes two bytes, so bits above 16 are lost: a step goal of 70000 (0x11170)
        // goes out as 0x11, 0x70, which reads back as 4464.
        targetBytes[0] = (byte) ((espUserTarget.step & 0xFF00) >> 8);
        targetBytes[1] = (byte) (espUserTarget.step & 0x00FF);
        targetBytes[2] = (byte) ((espUserTarget.distance & 0xFF00) >> 8);
        targetBytes[3] = (byte) (espUserTarget.distance & 0x00FF);
        targetBytes[4] = (byte) ((espUserTarget.calorie & 0xFF00) >> 8);
        targetBytes[5] = (byte) (espUserTarget.calorie & 0x00FF);

        return targetBytes;
    }

    public static byte[] packUserInfo(EspUserInfo espUserInfo) {
        byte[] infoBytes = new byte[8];
        // Layout: height 2 bytes, weight 2, age 1, step length 2, sex 1, for 8 in total.
        infoBytes[0] = (byte) ((espUserInfo.height & 0xFF00) >> 8);
        infoBytes[1] = (byte) (espUserInfo.height & 0x00FF);
        infoBytes[2] = (byte) ((espUserInfo.weight & 0xFF00) >> 8);
        infoBytes[3] = (byte) (espUserInfo.weight & 0x00FF);
        // Age and sex keep only their low 8 bits.
        infoBytes[4] = (byte) (espUserInfo.age & 0x00FF);
        infoBytes[5] = (byte) ((espUserInfo.stepLen & 0xFF00) >> 8);
        infoBytes[6] = (byte) (espUserInfo.stepLen & 0x00FF);
        infoBytes[7] = (byte) (espUserInfo.sex & 0x000000FF);
        return infoBytes;
    }
}
