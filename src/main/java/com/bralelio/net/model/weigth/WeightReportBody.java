/*
 * Serializable weight report with the highest and lowest value, each with its own timestamp, plus
 * a list of WeightItem entries; max and min are stored as set and are not derived from the list
 * here.
 */
package com.bralelio.net.model.weigth;

import java.io.Serializable;
import java.util.List;

public class WeightReportBody implements Serializable {
    private float max;
    private long maxdate;
    private float min;
    private long mindate;
    /**
     * Null until set; the getter hands back the same list, not a copy.
     */
    private List<WeightItem> list;

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public long getMaxdate() {
        return maxdate;
    }

    public void setMaxdate(long maxdate) {
        this.maxdate = maxdate;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public long getMindate() {
        return mindate;
    }

    public void setMindate(long mindate) {
        this.mindate = mindate;
    }

    public List<WeightItem> getList() {
        return list;
    }

    public void setList(List<WeightItem> list) {
        this.list = list;
    }
}
