/*
 * A plain date-time value with months counted from 1, built either from explicit parts or from the
 * phone's clock. Only the year can be changed after construction; the other fields are fixed.
 */
package common.ble.sdk.part_data.data.watch.datetime;

import common.ble.sdk.part_data.data.watch.EspWatchData;

import java.util.Calendar;

/**
 * 手表日期时间，年份为完整年份（例如 2024）
 */
public class EspWatchDateTime extends EspWatchData {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public EspWatchDateTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * 手机当前时间
     */
    public static EspWatchDateTime getCurrentDateTime() {
        // All fields are read from one Calendar in the default time zone, so they describe the
        // same instant.
        Calendar c = Calendar.getInstance();
        // Calendar months run 0..11, so +1 gives 1..12; March is 2 in Calendar and is stored as 3.
        // HOUR_OF_DAY gives the 24-hour hour.
        return new EspWatchDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    public int getYear() {
        return year;
    }

    /**
     * The only setter; month, day and the time fields keep their constructor values.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "EspWatchDateTime{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                '}';
    }
}
