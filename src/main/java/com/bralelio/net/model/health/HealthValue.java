/*
 * A serializable health reading made of a date and one or two float values. Three constructors
 * build it with none, one or both of the values filled in.
 */
package com.bralelio.net.model.health;

import java.io.Serializable;

public class HealthValue implements Serializable {
    /**
     * The date is a long whose unit is not set in this class.
     */
    private long measuredate;
    private float measurevalue;
    private float measurevalue2;//second value of a pair (e.g. blood pressure), 0 when unused

    /**
     * Leaves the date at 0 and both values at 0.
     */
    public HealthValue() {
    }

    /**
     * Leaves measurevalue2 at 0, so a single-value reading needs no third argument.
     */
    public HealthValue(long measuredate, float measurevalue) {
        this.measuredate = measuredate;
        this.measurevalue = measurevalue;
    }

    public HealthValue(long measuredate, float measurevalue, float measurevalue2) {
        // Chains to the two-value constructor, so the first two fields are set in one place.
        this(measuredate, measurevalue);
        this.measurevalue2 = measurevalue2;
    }

    public long getMeasuredate() {
        return measuredate;
    }

    public void setMeasuredate(long measuredate) {
        this.measuredate = measuredate;
    }

    public float getMeasurevalue() {
        return measurevalue;
    }

    public void setMeasurevalue(float measurevalue) {
        this.measurevalue = measurevalue;
    }

    public float getMeasurevalue2() {
        return measurevalue2;
    }

    public void setMeasurevalue2(float measurevalue2) {
        this.measurevalue2 = measurevalue2;
    }
}
