/*
 * Holds one workout history record. It carries summary figures such as pace, heart rate, swim
 * stroke data and targets, the names and icon of its training class, the heart, pace, stroke-rate
 * and swolf sample series, and its route points. Most numeric summary fields start at -1, so a
 * value never filled in stays distinct from a real zero, while the timestamps, index, icon id and
 * max swolf start at 0. Setters store values and lists as passed, and only getCalorie changes what
 * it returns. Compared with RecordValue, pace and actual time are long here and altitude is an int
 * rather than a string.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so Java derives one from the class shape.
 * Adding or removing fields then makes previously serialized instances fail to deserialize.
 */
public class RecordHisModel implements Serializable{
    /**
     * A field that no setter reaches keeps its -1, which a reader has to check before treating it
     * as a measurement; for example, getAvgpace() on a fresh object returns -1.
     */
    private long actualtime=-1;
    private int averageheart=-1;
    //配速 秒/公里
    private long avgpace=-1;
    //泳池泳姿统计表：
    private int avgstrokerate=-1;
    private int avgswolf=-1;
    //英文名，中文名
    private String bigname;
    private String bignameen;
    private String smname;
    private String smnameen;
    //步频 步数/分钟
    private int cadence=-1;
    private float calorie=-1;
    //单位米，最大一位小数
    private float distance=-1;
    //结束时间
    private long endtimestamp;
    //运动目标完成情况百分比，12代表12%
    private int goalcompletion=-1;
    //1:有位置数据
    private int haslocations=-1;
    //评分
    private int level=-1;
    //运动最大心率，单位bpm
    private int maxheart=-1;
    //秒/公里
    private long maxpace=-1;
    //泳池泳姿统计表：
    private int maxstrokerate=-1;
    //秒/公里
    private long minpace=-1;
    //来源
    private int source=-1;
    //开始时间
    private long starttimestamp;
    //步数
    private int step=-1;
    //步幅（cm）
    private int stride=-1;
    //划水次数
    private int strokecount=-1;
    //大类的子类
    private int subclass=-1;
    //泳池泳姿统计表：
    private int swimmingposture=-1;
    //目标，有三种型类
    //  1- 时间：秒
    //  2-距离， 米
    //  3-热量：k卡路里
    private float target=-1;
    //目标类型
    //0-无目标
    //1- 时间
    //2-距离
    //3-热量
    private int targettype=-1;
    //训练时长
    private long traindurartion=-1;
    //训练类型
    private int traintype=-1;
    //泳池泳姿统计表：
    private int trips=-1;
    //海拔数
    private int alt=-1;
    //圈数
    private int cir=-1;
    /**
     * Starts false. Its accessors are isEnd() and setEnd(boolean), so the bean property name is
     * end while the field is isEnd.
     */
    private boolean isEnd;
    //列表分组名称
    private String cdate;
    /**
     * Public with no accessors, unlike the other fields, and null until assigned directly.
     */
    public String watchname;

    /**
     * A boxed Integer, so it is null until set, and unboxing it to int in that state throws
     * NullPointerException.
     */
    public Integer devicetype;

    /**
     * index, iconid and maxSwolf start at 0 rather than -1, so 0 is their unset value.
     */
    private int index;
    private int iconid;

    public int getIconid() {
        return iconid;
    }

    public void setIconid(int iconid) {
        this.iconid = iconid;
    }

    private int maxSwolf;

    public int getMaxSwolf() {
        return maxSwolf;
    }

    public void setMaxSwolf(int maxSwolf) {
        this.maxSwolf = maxSwolf;
    }

    //是否为一次性请求
    private boolean isOnce;
    private String iconurl;
    /**
     * The series lists are null until set. Each setter keeps the caller's list itself, so later
     * changes made through that list show up here.
     */
    private List<RecordSet> hearts;
    private List<RecordSet> paces;
    private List<RecordSet> strokeRates;
    private List<RecordSet> swolfs;
    private List<PLatlon> locations;
    /**
     * Sets nothing itself; all starting values come from the field initializers above.
     */
    public RecordHisModel() {}
    public long getActualtime() {
        return actualtime;
    }
    public void setActualtime(long actualtime) {
        this.actualtime = actualtime;
    }
    public int getAverageheart() {
        return averageheart;
    }
    public void setAverageheart(int averageheart) {
        this.averageheart = averageheart;
    }
    public long getAvgpace() {
        return avgpace;
    }
    public void setAvgpace(long avgpace) {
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
    /**
     * Returns the stored value times 0.1f. For example, setCalorie(1234) reads back as about
     * 123.4, and an unset -1 reads as -0.1. Passing this result back into setCalorie shrinks it
     * tenfold on each round trip.
     */
    public float getCalorie() {
        return calorie * 0.1f;
    }
    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }
    /**
     * Returned as stored, with no scaling, unlike getCalorie.
     */
    public float getDistance() {
        return distance;
    }
    public void setDistance(float distance) {
        this.distance = distance;
    }
    /**
     * Starts at 0, not -1, so an unset end time reads as 0; starttimestamp behaves the same way.
     */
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
    /**
     * Like avgpace and minpace, a long that defaults to -1 rather than 0.
     */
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
    public int getSubclass() {
        return subclass;
    }
    public void setSubclass(int subclass) {
        this.subclass = subclass;
    }
    public int getSwimmingposture() {
        return swimmingposture;
    }
    public void setSwimmingposture(int swimmingposture) {
        this.swimmingposture = swimmingposture;
    }
    /**
     * A float whose unit follows targettype; while never set, it keeps its own -1 default
     * independently of targettype.
     */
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
    public int getTrips() {
        return trips;
    }
    public void setTrips(int trips) {
        this.trips = trips;
    }
    public int getAlt() {
        return alt;
    }
    public void setAlt(int alt) {
        this.alt = alt;
    }
    public int getCir() {
        return cir;
    }
    public void setCir(int cir) {
        this.cir = cir;
    }
    public String getCdate() {
        return cdate;
    }
    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isOnce() {
        return isOnce;
    }

    public void setOnce(boolean once) {
        isOnce = once;
    }

    /**
     * Returns the stored list itself, or null when never set, so a caller editing it changes this
     * record.
     */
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

    public List<RecordSet> getStrokeRates() {
        return strokeRates;
    }

    public void setStrokeRates(List<RecordSet> strokeRates) {
        this.strokeRates = strokeRates;
    }

    public List<RecordSet> getSwolfs() {
        return swolfs;
    }

    public void setSwolfs(List<RecordSet> swolfs) {
        this.swolfs = swolfs;
    }

    public List<PLatlon> getLocations() {
        return locations;
    }

    public void setLocations(List<PLatlon> locations) {
        this.locations = locations;
    }
}
