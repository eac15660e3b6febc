/*
 * Holds a sedentary-reminder setting: an on/off flag, a start and end time of day kept as separate
 * hour and minute fields, and a reminder interval in minutes. The setters store values as given
 * with no range checks, so an hour of 25 or an interval of 0 is kept. A fresh object reads false
 * and all zeros, and toString lists all six fields for logging.
 */
package common.ble.sdk.part_data.data.watch.longSit;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 久坐提醒
 */
public class EspWatchLongSit extends EspWatchData {
    /**
     * 是否开启
     */
    private boolean enable;
    /**
     * 开始时
     */
    private int startHour;
    /**
     * 开始分
     */
    private int startMinute;
    /**
     * 结束时
     */
    private int endHour;
    /**
     * 结束分
     */
    private int endMinute;
    /**
     * 提醒间隔，分钟
     */
    private int remindInterval;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getRemindInterval() {
        return remindInterval;
    }

    /**
     * Takes any int; nothing checks that it is positive or fits inside the start-to-end window, so
     * 90 with a 09:00 to 10:00 window is stored as is.
     */
    public void setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
    }

    @Override
    public String toString() {
        return "EspWatchLongSit{" +
                "enable=" + enable +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", remindInterval=" + remindInterval +
                '}';
    }
}
