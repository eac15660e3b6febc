/*
 * Serializable holder for one workout record: the target, start and end times, pace, duration as
 * milliseconds and as text, distance, calories, heart rate, steps, cadence, GPS track points,
 * Chinese and English names and a few extremes. It has only plain getters and setters, with no
 * checks or derived values. Most numeric fields start at zero. targetType, maxpace, minpace,
 * maxstrokerate and stride start at -1, so a record that never had them set reads -1 rather than
 * 0. Because the class is Serializable, every field, including the track list and its elements,
 * must itself be serializable for the whole record to be written.
 */
package com.velrobex.watch.smart.sport.record;

import com.velrobex.watch.map.model.PLatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordModel implements Serializable {
    /**
     * -1 marks a target that was never set, which stays distinct from a type value of 0.
     */
    private int targetType = -1;//目标类型
    private float targetValue;
    private long startTime;
    private long endTime;
    private long pace;
    private long totalTime;//运动时长
    private String totalTimeStr;
    private float distance;
    private float calorie;
    private int heartrate;
    private int step;
    private int trainType;//运动类型
    private int valueTi;//速度值
    private int targetProgress;
    private float targetProgressFloat;
    /**
     * The track starts as an empty list, not null, so callers can add points before any setter
     * runs. The getter hands back this same list, so changes made through it change the record.
     */
    private List<PLatLng> platRecords = new ArrayList<>();
    private int haslocations;
    private int source;//设备类型,
    /**
     * Each line declares two String fields, and both stay null until their setter is called.
     */
    private String bigname,bignameen;//中文,英文
    private String smname, smnameen;//中文,英文
    /**
     * Set to 0 explicitly, which matches the field's default anyway.
     */
    private int subclass= 0;
    private int cadence;//踏频
    /**
     * Both pace extremes read -1 until a value is stored, and nothing here compares or updates
     * them automatically.
     */
    private long maxpace = -1;
    private long minpace = -1;
    /**
     * -1 means no stroke rate has been recorded.
     */
    private int maxstrokerate = -1;  //划速  -1
    /**
     * -1 means no stride value has been recorded.
     */
    private int stride = -1;//最大步幅



    public int getTrainType() {
        return trainType;
    }

    public void setTrainType(int trainType) {
        this.trainType = trainType;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public float getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(float targetValue) {
        this.targetValue = targetValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * Sets the text and the millisecond value together, text first, as in setTotalTime("00:01:05",
     * 65000). Nothing checks that the two agree.
     */
    public void setTotalTime(String totalTimeStr, long totalTime) {
        setTotalTime(totalTime);
        setTotalTimeStr(totalTimeStr);
    }

    public long getPace() {
        return pace;
    }

    public void setPace(long pace) {
        this.pace = pace;
    }

    /**
     * Changing only the milliseconds leaves totalTimeStr as it was, so the two can drift apart.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalTimeStr() {
        return totalTimeStr;
    }

    public void setTotalTimeStr(String totalTimeStr) {
        this.totalTimeStr = totalTimeStr;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getValueTi() {
        return valueTi;
    }

    public void setValueTi(int valueTi) {
        this.valueTi = valueTi;
    }

    public int getTargetProgress() {
        return targetProgress;
    }

    public void setTargetProgress(int targetProgress) {
        this.targetProgress = targetProgress;
    }

    public float getTargetProgressFloat() {
        return targetProgressFloat;
    }

    public void setTargetProgressFloat(float targetProgressFloat) {
        this.targetProgressFloat = targetProgressFloat;
    }

    public List<PLatLng> getPlatRecords() {
        return platRecords;
    }

    /**
     * The list reference is stored as given, without a copy, and null is accepted. After null,
     * getPlatRecords returns null instead of an empty list.
     */
    public void setPlatRecords(List<PLatLng> platRecords) {
        this.platRecords = platRecords;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getHaslocations() {
        return haslocations;
    }

    public void setHaslocations(int haslocations) {
        this.haslocations = haslocations;
    }

    public String getBigname() {
        return bigname;
    }

    public void setBigname(String bigname) {
        this.bigname = bigname;
    }

    public String getBignameen() {
        return bignameen;
    }

    public void setBignameen(String bignameen) {
        this.bignameen = bignameen;
    }

    public String getSmname() {
        return smname;
    }

    public void setSmname(String smname) {
        this.smname = smname;
    }

    public String getSmnameen() {
        return smnameen;
    }

    public void setSmnameen(String smnameen) {
        this.smnameen = smnameen;
    }

    public int getSubclass() {
        return subclass;
    }

    public void setSubclass(int subclass) {
        this.subclass = subclass;
    }

    public int getCadence() {
        return cadence;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public long getMaxpace() {
        return maxpace;
    }

    public void setMaxpace(long maxpace) {
        this.maxpace = maxpace;
    }

    public long getMinpace() {
        return minpace;
    }

    public void setMinpace(long minpace) {
        this.minpace = minpace;
    }

    public int getMaxstrokerate() {
        return maxstrokerate;
    }

    public void setMaxstrokerate(int maxstrokerate) {
        this.maxstrokerate = maxstrokerate;
    }

    public int getStride() {
        return stride;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }
}
