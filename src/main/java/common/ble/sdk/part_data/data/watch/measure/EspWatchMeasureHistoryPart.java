/*
 * Describes one stored measurement record: which kind of measurement it is, as an
 * EspMeasureTypeEnum value, and when it was taken, as six separate date and time fields. Nothing
 * validates the fields or checks that they form a real date, and measureType stays null until it
 * is set.
 */
package common.ble.sdk.part_data.data.watch.measure;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;

/**
 * 一条测量历史
 */
public class EspWatchMeasureHistoryPart extends EspWatchData {
    /**
     * 测量类型
     */
    private EspMeasureTypeEnum measureType;
    /**
     * These six ints default to 0 and are stored unchecked, so a value such as month 13 or second
     * 75 passes through unchanged.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public EspMeasureTypeEnum getMeasureType() {
        return measureType;
    }

    public void setMeasureType(EspMeasureTypeEnum measureType) {
        this.measureType = measureType;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * A measureType that was never set prints as "null" through string concatenation rather than
     * throwing.
     */
    @Override
    public String toString() {
        return "EspWatchMeasureHistoryPart{" +
                "measureType=" + measureType +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                '}';
    }
}
