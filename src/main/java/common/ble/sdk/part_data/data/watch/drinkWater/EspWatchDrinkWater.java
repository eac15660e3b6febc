/*
 * Describes one drink-water reminder slot: its index, an on/off flag, the hour and minute it
 * fires, and a seven-day repeat mask starting on Sunday. The no-argument constructor leaves the
 * index, hour and minute at zero and the flag false; the one-argument constructor sets only the
 * index.
 */
package common.ble.sdk.part_data.data.watch.drinkWater;

import common.ble.sdk.part_data.data.watch.EspWatchData;

import java.util.Arrays;

public class EspWatchDrinkWater extends EspWatchData {
    /**
     * 序号 0,1,2 ...
     */
    private int number;
    /**
     * 0x01: 开关喝水功能 1：开，0：关
     */
    private boolean enable;
    /**
     * 0x01: 小时
     */
    private int hour;
    /**
     * 0x01: 分钟
     */
    private int minute;
    /**
     * 0x06: 七天循环标志位，从周日开始，1标志开，0标志关,数组
     */
    private boolean[] cycle = new boolean[7];

    /**
     * This returns the stored array itself, so a write through it changes this reminder; a new
     * object holds seven false entries.
     */
    public boolean[] getCycle() {
        return cycle;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getNumber() {
        return number;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * This keeps the caller's array reference without checking its length, so later edits to that
     * array also change this reminder.
     */
    public void setCycle(boolean[] cycle) {
        this.cycle = cycle;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EspWatchDrinkWater{");
        sb.append("number=").append(number);
        sb.append(", enable=").append(enable);
        sb.append(", hour=").append(hour);
        sb.append(", minute=").append(minute);
        // Arrays.toString prints the mask as, for example, [true, false, ...], and the parent's
        // toString is appended after the closing brace.
        sb.append(", cycle=").append(Arrays.toString(cycle));
        sb.append('}');
        sb.append(" ").append(super.toString());
        return sb.toString();
    }


    public EspWatchDrinkWater() {
    }

    public EspWatchDrinkWater(int number) {
        this.number = number;
    }

}
