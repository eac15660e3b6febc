package com.velrobex.watch.ui.sleep.model;

/**
 * 周睡眠柱子的一段: its unix start and end (end is where the next kind of sleep begins), its
 * length text "HH:mm", its hour-of-day ends and the chart value [start, end].
 */
public class SubSlpTime {
    private long start;
    private long end;
    private String total;
    private float ystart;
    private float yend;
    private Object[] valueObj;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public float getYstart() {
        return ystart;
    }

    public void setYstart(float ystart) {
        this.ystart = ystart;
    }

    public float getYend() {
        return yend;
    }

    public void setYend(float yend) {
        this.yend = yend;
    }

    public Object[] getValueObj() {
        return valueObj;
    }

    public void setValueObj(Object[] valueObj) {
        this.valueObj = valueObj;
    }
}
