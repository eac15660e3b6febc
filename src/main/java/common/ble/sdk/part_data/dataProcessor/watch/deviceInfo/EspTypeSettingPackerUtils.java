/*
 * Builds command bodies for watch settings: time sync, alarms, the combined reminder and unit
 * settings, and language. Each method returns a fixed-size array whose byte order is the wire
 * layout, so fields must not be reordered. The two time sync methods share one layout and the
 * timezoneCode helper, and langCode supplies the byte for packLang.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.esp.EspClock;
import common.ble.sdk.part_data.data.watch.esp.EspCommonSets;
import common.ble.sdk.part_data.data.watch.esp.EspWatchLang;
import common.ble.sdk.part_data.dataProcessor.EspMutualBean;
import common.ble.sdk.part_data.enums.watch.EspWatchLangEnum;

import java.util.List;
import java.util.TimeZone;

public class EspTypeSettingPackerUtils {
   /**
    * Takes whole hours of the default zone's standard offset and shifts them by 12 so the result
    * is never negative. Both branches equal offset plus 12: UTC+8 gives 20, UTC-5 gives 7 and UTC
    * gives 12. getRawOffset leaves out daylight saving, and integer division drops the half hour,
    * so UTC+5:30 gives 17.
    */
   static int timezoneCode() {
        TimeZone timeZone = TimeZone.getDefault();
        int offSet = timeZone.getRawOffset() / 1000 / 60 / 60;
        if (offSet > 0) {
            offSet = offSet + 12;
        } else {
            offSet = 12 - Math.abs(offSet);
        }
        return offSet;
    }

    public static byte[] packSyncTime(EspMutualBean espMutualBean) {
        byte[] syncTime = new byte[6];
        long timeStamp = System.currentTimeMillis();
        // Seconds since the epoch; only the low 32 bits are sent.
        long seconds = timeStamp / 1000;
        // Written high byte first, the reverse of the weather time field: 0x01020304 becomes 0x01,
        // 0x02, 0x03, 0x04.
        syncTime[0] = (byte) ((seconds & 0xFF000000L) >> 24);
        syncTime[1] = (byte) ((seconds & 0x00FF0000) >> 16);
        syncTime[2] = (byte) ((seconds & 0x0000FF00) >> 8);
        syncTime[3] = (byte) (seconds & 0x000000FF);
        syncTime[4] = (byte) timezoneCode();
        // Byte 5 is always the constant 1.
        syncTime[5] = 1;
        return syncTime;
    }

    // 设置闹钟对象
    public static byte[] packClocks(EspMutualBean espMutualBean, List<EspClock> espClocks) {
        // Fixed room for five alarms of five bytes each, whatever the list size.
        int len = 5 * 5; // 一个闹钟   5个byte  单位的 闹钟 为5个

        byte[] clocks = new byte[len];

        int index = 0;

        // Fewer than five clocks leave the remaining slots as zeros. A sixth clock runs past index
        // 24 and throws ArrayIndexOutOfBoundsException, and a null list throws
        // NullPointerException.
        for (EspClock espClock : espClocks) {
            // Each slot holds number, enable flag (1 or 0), hour, minute and repeat value, in that
            // order.
            clocks[index++] = (byte) espClock.number;
            clocks[index++] = (byte) (espClock.enable ? 1 : 0);
            clocks[index++] = (byte) espClock.hour;
            clocks[index++] = (byte) espClock.minute;
            clocks[index++] = (byte) espClock.repeat;
        }

        return clocks;
    }

    // 所有参数设置
    public static byte[] packCommonSets(EspMutualBean espMutualBean, EspCommonSets espCommonSets) {
        // 21 bytes: the handBright flag, then the longSit, drink and disturb blocks, then three
        // unit bytes, which totals 1 + 6 + 6 + 5 + 3 = 21.
        byte[] bytes = new byte[21];
        int index = 0;
        bytes[index++] = (byte) (espCommonSets.handBright ? 1 : 0);

        // Each block holds start hour, start minute, end hour, end minute and enable flag. The
        // longSit and drink blocks add an interval byte; the disturb block does not.
        bytes[index++] = (byte) espCommonSets.longSitStartHour;
        bytes[index++] = (byte) espCommonSets.longSitStartMinute;
        bytes[index++] = (byte) espCommonSets.longSitEndHour;
        bytes[index++] = (byte) espCommonSets.longSitEndMinute;
        bytes[index++] = (byte) (espCommonSets.longSitEnable ? 1 : 0);
        bytes[index++] = (byte) espCommonSets.longSitInterval;

        bytes[index++] = (byte) espCommonSets.drinkStartHour;
        bytes[index++] = (byte) espCommonSets.drinkStartMinute;
        bytes[index++] = (byte) espCommonSets.drinkEndHour;
        bytes[index++] = (byte) espCommonSets.drinkEndMinute;
        bytes[index++] = (byte) (espCommonSets.drinkEnable ? 1 : 0);
        bytes[index++] = (byte) espCommonSets.drinkInterval;

        bytes[index++] = (byte) espCommonSets.disturbStartHour;
        bytes[index++] = (byte) espCommonSets.disturbStartMinute;
        bytes[index++] = (byte) espCommonSets.disturbEndHour;
        bytes[index++] = (byte) espCommonSets.disturbEndMinute;
        bytes[index++] = (byte) (espCommonSets.disturbEnable ? 1 : 0);

        bytes[index++] = (byte) espCommonSets.unitLW;
        bytes[index++] = (byte) espCommonSets.unitTemp;
        bytes[index++] = (byte) espCommonSets.unitTime;
        return bytes;
    }

    // 设置语言
   static int langCode(EspWatchLangEnum espWatchLangEnum) {
        int ret = 0;
        switch (espWatchLangEnum) {
            case LANG_CN:
                ret = 1;
                break;
            case LANG_RU:
                ret = 2;
                break;
            case LANG_ES:
                ret = 3;
                break;
            case LANG_IT:
                ret = 4;
                break;
            case LANG_PT:
                ret = 5;
                break;
            case LANG_NL:
                ret = 6;
                break;
            case LANG_TR:
                ret = 7;
                break;
            case LANG_VI:
                ret = 8;
                break;
            case LANG_IW:
                ret = 9;
                break;
            case LANG_TH:
                ret = 10;
                break;
            case LANG_AR:
                ret = 11;
                break;
            case LANG_MS:
                ret = 12;
                break;
            case LANG_MY:
                ret = 13;
                break;
            case LANG_FA:
                ret = 14;
                break;
            case LANG_CN_HK_TW:
                ret = 15;
                break;
        }
        return ret;
    }

    public static byte[] packLang(EspMutualBean espMutualBean, EspWatchLang espWatchLang) {
        byte[] langBytes = new byte[1];

        // A null language enum throws NullPointerException in langCode's switch.
        langBytes[0] = (byte) langCode(espWatchLang.getEspWatchLangEnum());
        return langBytes;
    }
    /**
     * Same 6-byte layout as the other packSyncTime, but the caller supplies the seconds, so
     * espSysTime must already be in seconds, not milliseconds.
     */
    public static byte[] packSyncTime(EspMutualBean espMutualBean, long espSysTime) {
        byte[] syncTime = new byte[6];
        // 定制化 使用 ESPSysTime
        long seconds = espSysTime;
        syncTime[0] = (byte) ((seconds & 0xFF000000L) >> 24);
        syncTime[1] = (byte) ((seconds & 0x00FF0000) >> 16);
        syncTime[2] = (byte) ((seconds & 0x0000FF00) >> 8);
        syncTime[3] = (byte) (seconds & 0x000000FF);
        syncTime[4] = (byte) timezoneCode();
        syncTime[5] = 1;
        return syncTime;
    }
}
