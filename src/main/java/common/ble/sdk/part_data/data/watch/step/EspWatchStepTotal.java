/*
 * Holds one day's step totals: the date as separate year, month and day ints, and totals for
 * steps, distance and calories. Every value is stored unchecked, and toString lists all six fields
 * for logging.
 */
package common.ble.sdk.part_data.data.watch.step;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 计步总计
 */
public class EspWatchStepTotal extends EspWatchData {
    /**
     * The date is split into three ints rather than one string as in EspWatchStepDetail; none is
     * validated, so day 0 or month 13 is kept.
     */
    private int year;
    private int month;
    private int day;
    private int stepTotal;
    private int distanceTotal;
    private int calorieTotal;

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

    public int getStepTotal() {
        return stepTotal;
    }

    public void setStepTotal(int stepTotal) {
        this.stepTotal = stepTotal;
    }

    public int getDistanceTotal() {
        return distanceTotal;
    }

    public void setDistanceTotal(int distanceTotal) {
        this.distanceTotal = distanceTotal;
    }

    public int getCalorieTotal() {
        return calorieTotal;
    }

    public void setCalorieTotal(int calorieTotal) {
        this.calorieTotal = calorieTotal;
    }

    @Override
    public String toString() {
        return "EspWatchStepTotal{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", stepTotal=" + stepTotal +
                ", distanceTotal=" + distanceTotal +
                ", calorieTotal=" + calorieTotal +
                '}';
    }
}
