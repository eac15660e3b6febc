/*
 * Summarises one night of sleep: the date as year, month and day, the times of falling asleep and
 * waking as hour and minute pairs, and minute totals for deep, light and awake time plus an
 * overall figure. Every field is a plain int that its setter stores unchecked, and nothing here
 * computes one field from another.
 */
package common.ble.sdk.part_data.data.watch.sleep;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 睡眠总计
 */
public class EspWatchSleepTotal extends EspWatchData {
    private int year;
    private int month;
    private int day;
    /**
     * Start and end are kept apart and unordered: falling asleep at 23:30 and waking at 07:00
     * gives endSleepHour 7 below startSleepHour 23, and a span derived from them needs a 24-hour
     * wrap, 420 minus 1410 plus 1440, giving 450 minutes.
     */
    private int startSleepHour;
    private int startSleepMinute;
    private int endSleepHour;
    private int endSleepMinute;
    /**
     * 深睡，分钟
     */
    private int totalDeep;
    /**
     * 浅睡，分钟
     */
    private int totalLight;
    /**
     * 清醒，分钟
     */
    private int totalAwake;
    /**
     * 总时长，分钟
     */
    private int totalSleep;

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

    public int getStartSleepHour() {
        return startSleepHour;
    }

    public void setStartSleepHour(int startSleepHour) {
        this.startSleepHour = startSleepHour;
    }

    public int getStartSleepMinute() {
        return startSleepMinute;
    }

    public void setStartSleepMinute(int startSleepMinute) {
        this.startSleepMinute = startSleepMinute;
    }

    public int getEndSleepHour() {
        return endSleepHour;
    }

    public void setEndSleepHour(int endSleepHour) {
        this.endSleepHour = endSleepHour;
    }

    public int getEndSleepMinute() {
        return endSleepMinute;
    }

    public void setEndSleepMinute(int endSleepMinute) {
        this.endSleepMinute = endSleepMinute;
    }

    public int getTotalDeep() {
        return totalDeep;
    }

    public void setTotalDeep(int totalDeep) {
        this.totalDeep = totalDeep;
    }

    public int getTotalLight() {
        return totalLight;
    }

    public void setTotalLight(int totalLight) {
        this.totalLight = totalLight;
    }

    public int getTotalAwake() {
        return totalAwake;
    }

    public void setTotalAwake(int totalAwake) {
        this.totalAwake = totalAwake;
    }

    public int getTotalSleep() {
        return totalSleep;
    }

    /**
     * totalSleep is set on its own, so nothing forces it to match totalDeep, totalLight,
     * totalAwake or any sum of them.
     */
    public void setTotalSleep(int totalSleep) {
        this.totalSleep = totalSleep;
    }

    @Override
    public String toString() {
        // Prints all eleven fields in declaration order.
        return "EspWatchSleepTotal{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", startSleepHour=" + startSleepHour +
                ", startSleepMinute=" + startSleepMinute +
                ", endSleepHour=" + endSleepHour +
                ", endSleepMinute=" + endSleepMinute +
                ", totalDeep=" + totalDeep +
                ", totalLight=" + totalLight +
                ", totalAwake=" + totalAwake +
                ", totalSleep=" + totalSleep +
                '}';
    }
}
