/*
 * Collects the parts of a measurement history that the watch sends one packet at a time, and
 * returns the whole history once the last packet arrives. The singleton keeps the parts gathered
 * so far in measureParts across calls, so packets must come in order starting at index 1. Every
 * call before the last one returns null.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.measure.EspWatchMeasureHistory;
import common.ble.sdk.part_data.data.watch.measure.EspWatchMeasureHistoryPart;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;
import common.ble.sdk.part_data.utils.EspDataUtil;

import java.util.ArrayList;
import java.util.List;

public class EspWatchMeasureHistoryParser implements BaseEspWatchParser<EspWatchMeasureHistory> {

    private static EspWatchMeasureHistoryParser instance = new EspWatchMeasureHistoryParser();

    /**
     * Parts from earlier packets of the history being received; a new history replaces this list
     * rather than clearing it, so a list already handed out stays unchanged.
     */
    private List<EspWatchMeasureHistoryPart> measureParts = new ArrayList<>();

    public static EspWatchMeasureHistoryParser getInstance() {
        return instance;
    }

    private EspWatchMeasureHistoryParser() {
    }


    @Override
    public EspWatchMeasureHistory parserReadData(byte[] values) {
        EspWatchMeasureHistory data = null;
        int type = EspDataUtil.byte2IntLR(values[3]);
        int totalNum = EspDataUtil.byte2IntLR(values[4]);
        int byIndex = EspDataUtil.byte2IntLR(values[5]);
        // The year byte is an offset from 2000, so 24 gives 2024.
        int year = 2000 + EspDataUtil.byte2IntLR(values[6]);
        int month = EspDataUtil.byte2IntLR(values[7]);
        int day = EspDataUtil.byte2IntLR(values[8]);
        int hour = EspDataUtil.byte2IntLR(values[9]);
        int minute = EspDataUtil.byte2IntLR(values[10]);
        int second = EspDataUtil.byte2IntLR(values[11]);
        EspWatchMeasureHistoryPart measureHistoryPart = new EspWatchMeasureHistoryPart();
        measureHistoryPart.setYear(year);
        measureHistoryPart.setMonth(month);
        measureHistoryPart.setDay(day);
        measureHistoryPart.setHour(hour);
        measureHistoryPart.setMinute(minute);
        measureHistoryPart.setSecond(second);
        // The type byte is the measure command's code (HR 1, BP 2, BO 3, TEMP 4), the enum's ordinal.
        measureHistoryPart.setMeasureType(type < EspMeasureTypeEnum.values().length ? EspMeasureTypeEnum.values()[type] : null);
        if (byIndex == 1) {
            measureParts = new ArrayList<>();
        }
        measureParts.add(measureHistoryPart);
        // The last packet closes the set: with totalNum 3, the calls for indexes 1 and 2 return
        // null and index 3 returns all three parts, typed by that last part.
        if (totalNum == byIndex) {
            data = new EspWatchMeasureHistory();
            data.setMeasureHistoryParts(measureParts);
            data.setMeasureType(measureHistoryPart.getMeasureType());
        }
        return data;
    }
}
