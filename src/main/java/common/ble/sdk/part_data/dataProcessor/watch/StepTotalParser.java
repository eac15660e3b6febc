/*
 * Decodes the daily step totals: a plain binary date in bytes 4 to 6, then three four-byte totals
 * for steps, distance and calories, each combined by byte2IntLR.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.step.EspWatchStepTotal;
import common.ble.sdk.part_data.utils.EspDataUtil;

/**
 * function: 计步总计 -- > 解析器
 * description: 暴露单例给外部，使其自行调用指定模块
 */
class StepTotalParser implements BaseEspWatchParser<EspWatchStepTotal> {
    private static StepTotalParser instance = new StepTotalParser();

    private StepTotalParser() {
    }

    public static StepTotalParser getInstance() {
        return instance;
    }

    /*
    ------------------------Api----------------------------------
     */

    @Override
    public EspWatchStepTotal parserReadData(byte[] data) {
        EspWatchStepTotal result = new EspWatchStepTotal();
        // These date bytes are plain binary, not BCD, and the year byte is an offset from 2000.
        final int year = 2000 + EspDataUtil.byte2IntLR(data[4]);
        final int month = EspDataUtil.byte2IntLR(data[5]);
        final int day = EspDataUtil.byte2IntLR(data[6]);

        // Bytes 7 to 10 hold steps, 11 to 14 distance and 15 to 18 calories. The reply needs at
        // least 19 bytes or an index error is thrown.
        final int stepTotal = EspDataUtil.byte2IntLR(data[7], data[8], data[9], data[10]);
        final int distanceTotal = EspDataUtil.byte2IntLR(data[11], data[12], data[13], data[14]);
        final int calorieTotal = EspDataUtil.byte2IntLR(data[15], data[16], data[17], data[18]);

        result.setYear(year);
        result.setMonth(month);
        result.setDay(day);
        result.setStepTotal(stepTotal);
        result.setDistanceTotal(distanceTotal);
        result.setCalorieTotal(calorieTotal);
        return result;
    }
}
