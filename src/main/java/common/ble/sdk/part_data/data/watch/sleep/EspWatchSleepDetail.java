/*
 * Bundles one day's sleep detail: the date as separate year, month and day ints, minute totals for
 * deep, light and awake sleep, and the list of EspWatchSleepPartData segments. The totals are
 * plain fields rather than values computed from the list, so they stay whatever the setters were
 * given even if the segments say otherwise.
 */
package common.ble.sdk.part_data.data.watch.sleep;

import common.ble.sdk.part_data.data.watch.EspWatchData;

import java.util.List;

/**
 * 睡眠详情
 */
public class EspWatchSleepDetail extends EspWatchData {
    private int year;
    private int month;
    private int day;
    /**
     * 深睡时长和，分钟
     */
    private int sumDeep;
    /**
     * 浅睡时长和，分钟
     */
    private int sumLight;
    /**
     * 清醒时长和，分钟
     */
    private int sumAwake;
    /**
     * 睡眠分段
     */
    private List<EspWatchSleepPartData> btSleepPartDataList;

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

    public int getSumDeep() {
        return sumDeep;
    }

    public void setSumDeep(int sumDeep) {
        this.sumDeep = sumDeep;
    }

    public int getSumLight() {
        return sumLight;
    }

    public void setSumLight(int sumLight) {
        this.sumLight = sumLight;
    }

    public int getSumAwake() {
        return sumAwake;
    }

    public void setSumAwake(int sumAwake) {
        this.sumAwake = sumAwake;
    }

    public List<EspWatchSleepPartData> getBtSleepPartDataList() {
        return btSleepPartDataList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * here; the field is null until set.
     */
    public void setBtSleepPartDataList(List<EspWatchSleepPartData> btSleepPartDataList) {
        this.btSleepPartDataList = btSleepPartDataList;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, which calls each segment's toString, or as
        // "null" if it was never set.
        return "EspWatchSleepDetail{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", sumDeep=" + sumDeep +
                ", sumLight=" + sumLight +
                ", sumAwake=" + sumAwake +
                ", btSleepPartDataList=" + btSleepPartDataList +
                '}';
    }
}
