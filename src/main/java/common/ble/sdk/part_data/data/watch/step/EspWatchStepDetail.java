/*
 * Groups one day's step data: a date string, step, distance and calorie sums, and a list of
 * EspWatchStepPartData entries for the day's 15-minute slots. The sums are plain fields rather
 * than totals of the list. A full day at one entry per slot would be 24 times 4, or 96 entries,
 * but the list size is never checked.
 */
package common.ble.sdk.part_data.data.watch.step;

import common.ble.sdk.part_data.data.watch.EspWatchData;

import java.util.List;

/**
 * 分段计步
 */
public class EspWatchStepDetail extends EspWatchData {
    /**
     * 日期
     */
    private String date;
    private int stepSum;
    private int distanceSum;
    private int calorieSum;
    /**
     * 每 15 分钟的数据
     */
    private List<EspWatchStepPartData> minuteDetails;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStepSum() {
        return stepSum;
    }

    public void setStepSum(int stepSum) {
        this.stepSum = stepSum;
    }

    public int getDistanceSum() {
        return distanceSum;
    }

    public void setDistanceSum(int distanceSum) {
        this.distanceSum = distanceSum;
    }

    public int getCalorieSum() {
        return calorieSum;
    }

    public void setCalorieSum(int calorieSum) {
        this.calorieSum = calorieSum;
    }

    public List<EspWatchStepPartData> getMinuteDetails() {
        return minuteDetails;
    }

    /**
     * Stores the caller's list reference without copying it; the field is null until set.
     */
    public void setMinuteDetails(List<EspWatchStepPartData> minuteDetails) {
        this.minuteDetails = minuteDetails;
    }

    @Override
    public String toString() {
        return "EspWatchStepDetail{" +
                "date=" + date +
                ", stepSum=" + stepSum +
                ", distanceSum=" + distanceSum +
                ", calorieSum=" + calorieSum +
                ", minuteDetails=" + minuteDetails +
                '}';
    }
}
