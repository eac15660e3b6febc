/*
 * Carries one day's activity totals: the date as text, plus distance, sleep time, running steps,
 * activity time, total steps and calories as ints. The date string is stored as given and never
 * parsed here, so a malformed or null date passes through unchanged.
 */
package common.ble.sdk.part_data.data.watch.sport;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 当日运动总计
 */
public class EspWatchTotalSport extends EspWatchData {
    /**
     * 日期 yyyy-MM-dd
     */
    private String date;
    /**
     * The units of distance, sleepTime, sportTime and calorie are not fixed by this class; each
     * holds whatever the caller supplies.
     */
    private int distance;
    private int sleepTime;
    /**
     * runStep and totalStep are separate fields, and nothing here derives one from the other.
     */
    private int runStep;
    private int sportTime;
    private int totalStep;
    private int calorie;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getRunStep() {
        return runStep;
    }

    public void setRunStep(int runStep) {
        this.runStep = runStep;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    @Override
    public String toString() {
        return "EspWatchTotalSport{" +
                "date=" + date +
                ", distance=" + distance +
                ", sleepTime=" + sleepTime +
                ", runStep=" + runStep +
                ", sportTime=" + sportTime +
                ", totalStep=" + totalStep +
                ", calorie=" + calorie +
                '}';
    }
}
