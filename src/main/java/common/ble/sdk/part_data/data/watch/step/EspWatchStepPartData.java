/*
 * Holds one 15-minute step slot: its start as a date-time string, plus running steps, steps,
 * distance and calories. The string is kept as text and never parsed, so its format is only a
 * convention between whoever fills and reads it.
 */
package common.ble.sdk.part_data.data.watch.step;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 15 分钟计步
 */
public class EspWatchStepPartData extends EspWatchData {
    /**
     * 时段 yyyy-MM-dd HH:mm:ss
     */
    private String date;
    /**
     * runStep and step are independent ints, each defaulting to 0; nothing derives one from the
     * other.
     */
    private int runStep;
    private int step;
    private int distance;
    private int calorie;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRunStep() {
        return runStep;
    }

    public void setRunStep(int runStep) {
        this.runStep = runStep;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    @Override
    public String toString() {
        return "EspWatchStepPartData{" +
                "date=" + date +
                ", runStep=" + runStep +
                ", step=" + step +
                ", distance=" + distance +
                ", calorie=" + calorie +
                '}';
    }
}
