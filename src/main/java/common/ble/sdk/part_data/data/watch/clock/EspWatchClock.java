/*
 * Alarm bean: slot number, hour, minute, an on/off flag and a seven-day repeat mask indexed from
 * Monday (0) to Sunday (6). No range checks are applied to any value.
 */
package common.ble.sdk.part_data.data.watch.clock;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspWatchClock extends EspWatchData{

    private int number;

    /**
     * 每周的闹钟状态 0-周一 依此推 6-周日 0:不开启  1:开启
     */
    private boolean[] cycle = new boolean[7];

    /**
     * 小时
     */
    private int hour;

    /**
     * 分钟
     */
    private int minute;

    /**
     * 是否开启 闹钟
     */
    private boolean enable;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Returns the stored array itself, so writing to it changes this alarm.
     */
    public boolean[] getCycle() {
        return cycle;
    }

    /**
     * Stores the caller's array as given, with no length check, so an array shorter than 7 is kept
     * as is.
     */
    public void setCycle(boolean[] cycle) {
        this.cycle = cycle;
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

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
