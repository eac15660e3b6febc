/*
 * Decodes a sleep summary reply. Bytes 1 to 7 are a BCD date plus the start and end times. Bytes 8
 * to 13 are three two-byte totals for deep, light and awake sleep, and their sum becomes the total
 * sleep.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.sleep.EspWatchSleepTotal;
import common.ble.sdk.part_data.utils.EspDataUtil;

/**
 * function: 睡眠概况 -- 解析器
 * description: 暴露单例给外部，使其自行调用指定模块
 */
class SleepTotalParser implements BaseEspWatchParser<EspWatchSleepTotal> {
    private static SleepTotalParser instance = new SleepTotalParser();

    private SleepTotalParser() {
    }

    public static SleepTotalParser getInstance() {
        return instance;
    }

    /*
    -------------------------Api--------------------------------
     */

    @Override
    public EspWatchSleepTotal parserReadData(byte[] data) {
        EspWatchSleepTotal result = new EspWatchSleepTotal();
        // All seven BCD bytes are converted together: year offset, month, day, start hour, start
        // minute, end hour, end minute.
        final byte[] temp = EspDataUtil.bcdToNumber(new byte[]{
                data[1],
                data[2],
                data[3],
                data[4],
                data[5],
                data[6],
                data[7],
        });
        // Only the year gets the 2000 offset; month and day are taken as converted.
        final int year = temp[0] + 2000;
        final int month = temp[1];
        final int day = temp[2];
        result.setYear(year);
        result.setMonth(month);
        result.setDay(day);


        // These come from the converted array, not from the raw packet, and each passes through
        // byte2IntLR as a single byte.
        final int startSleepHour = EspDataUtil.byte2IntLR(temp[3]);
        final int startSleepMinute = EspDataUtil.byte2IntLR(temp[4]);
        final int endSleepHour = EspDataUtil.byte2IntLR(temp[5]);
        final int endSleepMinute = EspDataUtil.byte2IntLR(temp[6]);

        result.setStartSleepHour(startSleepHour);
        result.setStartSleepMinute(startSleepMinute);
        result.setEndSleepHour(endSleepHour);
        result.setEndSleepMinute(endSleepMinute);

        // Each total joins two bytes with byte2IntLR: deep sleep in bytes 8 to 9, light in bytes
        // 10 to 11, awake in bytes 12 to 13.
        final int totalDeep = EspDataUtil.byte2IntLR(data[8], data[9]);
        final int totalLight = EspDataUtil.byte2IntLR(data[10], data[11]);
        final int totalAwake = EspDataUtil.byte2IntLR(data[12], data[13]);

        result.setTotalDeep(totalDeep);
        result.setTotalLight(totalLight);
        result.setTotalAwake(totalAwake);
        // The total includes awake time: 120 deep plus 200 light plus 30 awake gives 350.
        result.setTotalSleep(totalDeep + totalLight + totalAwake);

        return result;
    }
}
