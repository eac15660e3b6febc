/*
 * Carries one training record as a flat, Serializable set of fields. Each field has a plain getter
 * and setter with no validation, conversion or link to any other field. Two nested lists of
 * RecordSet hold series data, and every other field is a scalar. A field that is never set reads
 * 0, or null for the two lists, so a getter alone cannot tell an unset value from a real zero.
 */
package com.bralelio.net.model.home;

import com.bralelio.net.model.sport.RecordSet;

import java.io.Serializable;
import java.util.List;

/**
 * Every accessor reads or writes exactly one field. Renaming a field, or changing its type,
 * changes only its own getter and setter pair.
 */
public class TrainItem implements Serializable {
    /**
     * averageheart is stored as given and is never derived from the hearts list, so the two can
     * disagree if they are set separately.
     */
    private int averageheart;
    private float calorie;
    private float distance;
    /**
     * starttimestamp and endtimestamp are long, and traindurartion is also long. Nothing here
     * checks that the end comes after the start, or that the duration matches their difference.
     */
    private long starttimestamp;
    private long endtimestamp;
    /**
     * goalcompletion is an int that sits beside target and targettype. No method computes it from
     * them or checks it against them.
     */
    private int goalcompletion;
    /**
     * hearts and paces reuse the RecordSet type from the sport package. Their getters return the
     * stored list itself, so a caller that changes the returned list also changes this record.
     */
    private List<RecordSet> hearts;
    private List<RecordSet> paces;
    private int step;
    /**
     * target is a float, while targettype is an int. The object keeps both exactly as set and does
     * not interpret either one.
     */
    private float target;
    private int targettype;
    /**
     * The field is spelled traindurartion, and its accessors repeat that spelling. A rename must
     * change the field, the getter and the setter together.
     */
    private long traindurartion;
    private int traintype;
    private int subclass;
    private int source;
    private int level;
    /**
     * alt and cir are ints with no accessor logic. Their getters return whatever was last set, or
     * 0.
     */
    private int alt;
    private int cir;
    private int actualtime;
    /**
     * avgpace, maxpace and minpace are independent ints. Nothing enforces minpace <= avgpace <=
     * maxpace, so a maintainer must not assume that order.
     */
    private int avgpace;
    /**
     * The stroke, swolf, stride and trips fields are plain ints with no cross-checks. For example,
     * strokecount is not compared with trips or avgstrokerate.
     */
    private int avgstrokerate;
    private int avgswolf;
    private int cadence;
    private int maxpace;
    private int maxstrokerate;
    private int minpace;
    private int stride;
    private int strokecount;
    private int swimmingposture;
    private int trips;
    /**
     * haslocations is an int rather than a boolean, so callers test it as a number. Any nonzero
     * value, not just 1, is stored unchanged.
     */
    private int haslocations;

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

    public long getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(long starttimestamp) {
        this.starttimestamp = starttimestamp;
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

    /**
     * Returns the list reference held in hearts. It is null until setHearts runs, and it is not a
     * copy.
     */
    public List<RecordSet> getHearts() {
        return hearts;
    }

    public void setHearts(List<RecordSet> hearts) {
        this.hearts = hearts;
    }

    /**
     * Returns the list reference held in paces. It is null until setPaces runs, and it is not a
     * copy.
     */
    public List<RecordSet> getPaces() {
        return paces;
    }

    public void setPaces(List<RecordSet> paces) {
        this.paces = paces;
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

    public int getSubclass() {
        return subclass;
    }

    public void setSubclass(int subclass) {
        this.subclass = subclass;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public int getHaslocations() {
        return haslocations;
    }

    public void setHaslocations(int haslocations) {
        this.haslocations = haslocations;
    }
}
