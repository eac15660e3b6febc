/*
 * Holds one training session's summary values and the display names and icon address for its sport
 * type, as a plain serializable bean. Each field has one getter and one setter that read or store
 * it directly, with no checks, conversions or shared state between fields. Numeric fields other
 * than source start at -1, so a getter returning -1 means the setter was never called or was given
 * -1.
 */
package com.velrobex.watch.ui.train;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java object serialization writes the whole object
 * without needing any other class to be Serializable.
 */
public class TestModel implements Serializable {
    /**
     * New numeric fields should keep the -1 default so an unset value stays distinguishable from a
     * real 0.
     */
    private int actualtime = -1; //实际训练时长
    private int averageheart = -1; //平均心率
    private int avgpace = -1; //平均配速
    private int avgstrokerate = -1;   //平均桨频
    private int avgswolf = -1;//	平均泳圈
    private int cadence = -1;//	平均步频
    /**
     * Calorie and distance are floats, so their unset value is -1.0f; -1 is exactly representable,
     * so comparing with -1 is reliable.
     */
    private float calorie = -1;//	卡路里
    private float distance = -1;    //总距离
    /**
     * The start and end timestamps are longs; the code applies no unit or time zone, and the end
     * is not checked to be after the start.
     */
    private long endtimestamp = -1;    //训练结束时间戳
    private int goalcompletion = -1;    //	目标完成度
    /**
     * An int rather than a boolean, so besides whatever values a setter stores it keeps a third,
     * unset state of -1.
     */
    private int haslocations = -1;
    private int level = -1;    //训练效果级别
    private int maxheart = -1;    //	最大心率
    /**
     * Maximum and minimum pace are longs while average pace is an int, so copying either into
     * avgpace needs a narrowing cast.
     */
    private long maxpace = -1;    //	最大配速
    private int maxstrokerate = -1;    //最大桨频
    private long minpace = -1;    //	最小配速
    private long starttimestamp = -1;    //训练开始时间戳
    private int step = -1;    //	步数
    private int stride = -1;    //	平均步幅
    private int strokecount = -1;    //总桨次
    private int swimmingposture = -1;    //泳姿
    private int target = -1; // 目标
    private int targettype = -1;    //	目标类型
    /**
     * This duration is a long while actualtime is an int; the two are stored independently and
     * never checked against each other.
     */
    private long traindurartion = -1;    //	训练时长
    private int traintype = -1;    //训练类型
    private int trips = -1;	//圈数
    /**
     * Reference fields start as null, not -1, so the String getters return null until their
     * setters run.
     */
    private String iconurl;    // 显示icon地址
    private String bigname;
    private String bignameen;
    private String smname;
    private String smnameen;
    private String subclass;
    /**
     * The only numeric field without an initializer, so its unset value is 0 rather than -1.
     */
    private int source;//数据来源

    public int getActualtime() {
        return actualtime;
    }

    /**
     * Setters store the value as given: negative values other than -1 and out-of-range numbers are
     * accepted unchanged.
     */
    public void setActualtime(int actualtime) {
        this.actualtime = actualtime;
    }

    public int getAverageheart() {
        return averageheart;
    }

    public void setAverageheart(int averageheart) {
        this.averageheart = averageheart;
    }

    public int getAvgpace() {
        return avgpace;
    }

    public void setAvgpace(int avgpace) {
        this.avgpace = avgpace;
    }

    public int getAvgstrokerate() {
        return avgstrokerate;
    }

    public void setAvgstrokerate(int avgstrokerate) {
        this.avgstrokerate = avgstrokerate;
    }

    public int getAvgswolf() {
        return avgswolf;
    }

    public void setAvgswolf(int avgswolf) {
        this.avgswolf = avgswolf;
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

    public int getCadence() {
        return cadence;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getEndtimestamp() {
        return endtimestamp;
    }

    public void setEndtimestamp(long endtimestamp) {
        this.endtimestamp = endtimestamp;
    }

    public int getGoalcompletion() {
        return goalcompletion;
    }

    public void setGoalcompletion(int goalcompletion) {
        this.goalcompletion = goalcompletion;
    }

    public int getHaslocations() {
        return haslocations;
    }

    public void setHaslocations(int haslocations) {
        this.haslocations = haslocations;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMaxheart() {
        return maxheart;
    }

    public void setMaxheart(int maxheart) {
        this.maxheart = maxheart;
    }

    public long getMaxpace() {
        return maxpace;
    }

    public void setMaxpace(long maxpace) {
        this.maxpace = maxpace;
    }

    public int getMaxstrokerate() {
        return maxstrokerate;
    }

    public void setMaxstrokerate(int maxstrokerate) {
        this.maxstrokerate = maxstrokerate;
    }

    public long getMinpace() {
        return minpace;
    }

    public void setMinpace(long minpace) {
        this.minpace = minpace;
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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(long starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStride() {
        return stride;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    public int getStrokecount() {
        return strokecount;
    }

    public void setStrokecount(int strokecount) {
        this.strokecount = strokecount;
    }

    public String getSubclass() {
        return subclass;
    }

    public void setSubclass(String subclass) {
        this.subclass = subclass;
    }

    public int getSwimmingposture() {
        return swimmingposture;
    }

    public void setSwimmingposture(int swimmingposture) {
        this.swimmingposture = swimmingposture;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getTargettype() {
        return targettype;
    }

    public void setTargettype(int targettype) {
        this.targettype = targettype;
    }

    /**
     * Bean-style tools that derive property names from getters will see this property with the
     * same spelling as the field.
     */
    public long getTraindurartion() {
        return traindurartion;
    }

    public void setTraindurartion(long traindurartion) {
        this.traindurartion = traindurartion;
    }

    public int getTraintype() {
        return traintype;
    }

    public void setTraintype(int traintype) {
        this.traintype = traintype;
    }

    public int getTrips() {
        return trips;
    }

    public void setTrips(int trips) {
        this.trips = trips;
    }
}
