package com.velrobex.watch.ui.sleep.model;

/**
 * 一类睡眠(清醒/REM/深睡/浅睡)一晚的全部分段: chart ranges [start, end] in hours from the night's
 * first day, with each segment's length text and "HH:mm-HH:mm" text at the same index.
 */
public class SleepSegModel {
    private Object[][] segdatas = new Object[0][];
    private String[] totals = new String[0];
    private String[] dateTimes = new String[0];

    public Object[][] getSegdatas() {
        return segdatas;
    }

    public void setSegdatas(Object[][] segdatas) {
        this.segdatas = segdatas;
    }

    public String[] getTotals() {
        return totals;
    }

    public void setTotals(String[] totals) {
        this.totals = totals;
    }

    public String[] getDateTimes() {
        return dateTimes;
    }

    public void setDateTimes(String[] dateTimes) {
        this.dateTimes = dateTimes;
    }
}
