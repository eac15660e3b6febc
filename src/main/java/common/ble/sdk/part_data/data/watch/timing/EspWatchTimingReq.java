/*
 * Asks the watch for timed readings of one measure type, starting a given number of days back. It
 * is built either with the type alone or with both values.
 */
package common.ble.sdk.part_data.data.watch.timing;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;

public class EspWatchTimingReq extends EspWatchData {
    private EspMeasureTypeEnum wristbandHealthEnum;
    /**
     *日期的起点，0代表今天
     */
    private int dayBeforeIndex;

    /**
     * With this constructor dayBeforeIndex keeps its default 0, so the request starts from the
     * same point as passing 0 to the two-argument constructor.
     */
    public EspWatchTimingReq(EspMeasureTypeEnum wristbandHealthEnum) {
        this.wristbandHealthEnum = wristbandHealthEnum;
    }

    public int getDayBeforeIndex() {
        return dayBeforeIndex;
    }

    public EspMeasureTypeEnum getEspWatchHealthEnum() {
        return wristbandHealthEnum;
    }

    public void setDayBeforeIndex(int dayBeforeIndex) {
        this.dayBeforeIndex = dayBeforeIndex;
    }

    public void setEspWatchHealthEnum(EspMeasureTypeEnum wristbandHealthEnum) {
        this.wristbandHealthEnum = wristbandHealthEnum;
    }

    public EspWatchTimingReq(EspMeasureTypeEnum wristbandHealthEnum, int dayBeforeIndex) {
        this.wristbandHealthEnum = wristbandHealthEnum;
        this.dayBeforeIndex = dayBeforeIndex;
    }
}
