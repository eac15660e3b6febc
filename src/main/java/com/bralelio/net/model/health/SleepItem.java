/*
 * A serializable sleep record made of start and end times, a text total, and the list of SleepSeg
 * pieces. UpSleepModel carries a list of these records.
 */
package com.bralelio.net.model.health;

import com.bralelio.net.model.health.sleep.day.SleepSeg;

import java.io.Serializable;
import java.util.List;

public class SleepItem implements Serializable {
    /**
     * These are primitive longs, so a missing time reads as 0 rather than null.
     */
    private long starttime;
    private long endtime;
    private String total;//总时长, shown as text
    private List<SleepSeg> list;//睡眠分段

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<SleepSeg> getList() {
        return list;
    }

    public void setList(List<SleepSeg> list) {
        this.list = list;
    }
}
