/*
 * A serializable daily sleep bean with start and end times and two lists of SleepSeg.
 */
package com.bralelio.net.model.health.sleep.day;

import java.io.Serializable;
import java.util.List;

public class SleepDayData implements Serializable {
    /**
     * These are boxed Longs, so an absent time stays null. Unlike SleepItem's primitive fields,
     * the times here need null checks before unboxing.
     */
    private Long starttime;
    private Long endtime;
    /**
     * Both lists hold SleepSeg values and are kept separately. Nothing here merges them or checks
     * that they overlap.
     */
    private List<SleepSeg> segs;
    private List<SleepSeg> lightsleeps;

    public Long getStarttime() {
        return starttime;
    }

    public void setStarttime(Long starttime) {
        this.starttime = starttime;
    }

    public Long getEndtime() {
        return endtime;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

    public List<SleepSeg> getSegs() {
        return segs;
    }

    public void setSegs(List<SleepSeg> segs) {
        this.segs = segs;
    }

    public List<SleepSeg> getLightsleeps() {
        return lightsleeps;
    }

    public void setLightsleeps(List<SleepSeg> lightsleeps) {
        this.lightsleeps = lightsleeps;
    }
}
