/*
 * Serializable record of one weight measurement: when it was taken, the value, a difference figure
 * and a preformatted text, all passed through unchanged by plain getters and setters.
 */
package com.bralelio.net.model.weigth;

import java.io.Serializable;

public class WeightItem implements Serializable {
    /**
     * Primitive fields default to 0 when never set, so an absent value cannot be told apart from a
     * real zero.
     */
    private long measuredate;
    private float measurevalue;
    private float diff;
    private String formatStr;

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

    public float getDiff() {
        return diff;
    }

    public void setDiff(float diff) {
        this.diff = diff;
    }

    public String getFormatStr() {
        return formatStr;
    }

    public void setFormatStr(String formatStr) {
        this.formatStr = formatStr;
    }
}
