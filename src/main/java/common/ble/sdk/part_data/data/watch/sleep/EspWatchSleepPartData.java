/*
 * Describes one sleep segment: its start as year, month, day, hour and minute, a state code, and a
 * length in minutes. The end time is not stored; it is the start plus duration, so a segment
 * starting at 23:40 with duration 30 ends at 00:10 on the next day.
 */
package common.ble.sdk.part_data.data.watch.sleep;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 睡眠分段
 */
public class EspWatchSleepPartData extends EspWatchData {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * 状态：1 清醒，2 浅睡，3 深睡
     */
    private int state;
    /**
     * 时长，分钟
     */
    private int duration;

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

    public int getState() {
        return state;
    }

    /**
     * Any int is accepted; nothing limits the value to the three documented states, so 0 or 4 is
     * stored as is.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "EspWatchSleepPartData{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", state=" + state +
                ", duration=" + duration +
                '}';
    }
}
