/*
 * Holds one workout record as a plain bean: summary figures, training type and target, source and
 * device name, and the route plus heart and pace sample lists. No field has an initializer, so
 * unset numbers read as 0 and unset strings and lists as null, unlike the -1 defaults in
 * RecordHisModel. Several types also differ from RecordHisModel: pace and actual time are int
 * here, altitude is a String, and getCalorie returns the stored value unscaled. There is no
 * stroke-rate or swolf sample list, only their summary ints.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

public class RecordValue implements Serializable{
    /**
     * Reads 0 when unset, the same as a real zero reading, so this field alone cannot tell the two
     * apart.
     */
    private int averageheart;
    /**
     * Returned by getCalorie exactly as stored, while RecordHisModel divides its calorie by ten on
     * read. The same number set on both therefore reads back differently, for example 1234 here
     * versus about 123.4 there.
     */
    private float calorie;
    private float distance;
    private int goalcompletion;
    //路线
    private List<PLatlon> localtions;
    //来源
    private int source;
    //时间结束毫秒值
    private long endtimestamp;
    //时间开始毫秒值
    private long starttimestamp;
    //步数
    private int step;
    //目标 型类
    // 1- 时间：秒
    //2-距离， 米
    //3-热量：k卡路里
    private float target;
    private int targettype;
    //训练时长，秒
    private long traindurartion;
    //训练型类
    private int traintype;
    //级别
    private int level;
    //大类的子类
    private int subclass;
    //海拔数据，如： +42''8'24.90
    private String alt;
    //圈数
    private int cir;

    /**
     * Heart and pace series as RecordSet lists. Both are null until set, and the setters keep the
     * caller's list itself.
     */
    private List<RecordSet> hearts;
    private List<RecordSet> paces;

    /**
     * An int here, while RecordHisModel keeps actualtime as a long. Copying from that class needs
     * a narrowing cast, which drops the high bits of values beyond Integer.MAX_VALUE.
     */
    private int actualtime;
    //配速 秒/公里
    private int avgpace;
    //游泳泳姿统计表：趟数、划水次数
    private int avgstrokerate;
    //游泳泳姿统计表：趟数、划水次数
    private int avgswolf;
    //步频 步数/分钟
    private int cadence;
    private int maxheart;
    private int maxpace;
    //   游泳泳姿统计表：趟数、划水次数
    private int maxstrokerate;
    private int minpace;
    //    步幅（cm）
    private int stride;
    //    划水次数
    private int strokecount;
    //   泳池泳姿统计表：泳姿 int 	0-混合,1-自由泳,2-蛙泳 ,3-仰泳,4-蝶泳,5-反蛙泳
    private int swimmingposture;
    //   泳池泳姿统计表：游程
    private int trips;
    //    设备名称
    private String watchname;
    
    public int getAverageheart() {
        return averageheart;
    }
    
    public void setAverageheart(int averageheart) {
        this.averageheart = averageheart;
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
    
    public int getGoalcompletion() {
        return goalcompletion;
    }
    
    public void setGoalcompletion(int goalcompletion) {
        this.goalcompletion = goalcompletion;
    }
    
    /**
     * Spelled getLocaltions to match the field, so a tool deriving names from accessors sees the
     * property localtions, not locations.
     */
    public List<PLatlon> getLocaltions() {
        return localtions;
    }
    
    public void setLocaltions(List<PLatlon> localtions) {
        this.localtions = localtions;
    }
    
    public int getSource() {
        return source;
    }
    
    public void setSource(int source) {
        this.source = source;
    }
    
    public long getEndtimestamp() {
        return endtimestamp;
    }
    
    public void setEndtimestamp(long endtimestamp) {
        this.endtimestamp = endtimestamp;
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
    
    public float getTarget() {
        return target;
    }
    
    public void setTarget(float target) {
        this.target = target;
    }
    
    public int getTargettype() {
        return targettype;
    }
    
    public void setTargettype(int targettype) {
        this.targettype = targettype;
    }
    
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
    
    public int getLevel() {
        return level;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
    
    public int getSubclass() {
        return subclass;
    }
    
    public void setSubclass(int subclass) {
        this.subclass = subclass;
    }
    
    /**
     * Returns the altitude text as stored. Nothing here parses it into a number, whereas
     * RecordHisModel keeps alt as an int.
     */
    public String getAlt() {
        return alt;
    }
    
    public void setAlt(String alt) {
        this.alt = alt;
    }
    
    public int getCir() {
        return cir;
    }
    
    public void setCir(int cir) {
        this.cir = cir;
    }

    public List<RecordSet> getHearts() {
        return hearts;
    }

    public void setHearts(List<RecordSet> hearts) {
        this.hearts = hearts;
    }

    public List<RecordSet> getPaces() {
        return paces;
    }

    public void setPaces(List<RecordSet> paces) {
        this.paces = paces;
    }

    public int getActualtime() {
        return actualtime;
    }

    public void setActualtime(int actualtime) {
        this.actualtime = actualtime;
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

    public int getCadence() {
        return cadence;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public int getMaxheart() {
        return maxheart;
    }

    public void setMaxheart(int maxheart) {
        this.maxheart = maxheart;
    }

    public int getMaxpace() {
        return maxpace;
    }

    public void setMaxpace(int maxpace) {
        this.maxpace = maxpace;
    }

    public int getMaxstrokerate() {
        return maxstrokerate;
    }

    public void setMaxstrokerate(int maxstrokerate) {
        this.maxstrokerate = maxstrokerate;
    }

    public int getMinpace() {
        return minpace;
    }

    public void setMinpace(int minpace) {
        this.minpace = minpace;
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

    public int getSwimmingposture() {
        return swimmingposture;
    }

    public void setSwimmingposture(int swimmingposture) {
        this.swimmingposture = swimmingposture;
    }

    public int getTrips() {
        return trips;
    }

    public void setTrips(int trips) {
        this.trips = trips;
    }

    /**
     * Device name with accessors here, whereas RecordHisModel exposes watchname only as a public
     * field.
     */
    public String getWatchname() {
        return watchname;
    }

    public void setWatchname(String watchname) {
        this.watchname = watchname;
    }
}
