/*
 * A serializable sleep segment with a status code, begin and end times, and a diff value.
 */
package com.bralelio.net.model.health.sleep.day;

import java.io.Serializable;

public class SleepSeg implements Serializable {
    /**
     * The status is an int code with no range check here.
     */
    private int status;
    private long bgtime;
    private long endtime;
    /**
     * diff is an int stored as given. Nothing here computes it from bgtime and endtime.
     */
    private int diff;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBgtime() {
        return bgtime;
    }

    public void setBgtime(long bgtime) {
        this.bgtime = bgtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }
}
