/*
 * Holds one set of running totals as plain mutable fields, each with a getter and setter and no
 * checks or derived values. Because it implements Serializable, an instance can be written out and
 * read back through Java serialization. Every field keeps its Java default of zero until its
 * setter runs.
 */
package com.bralelio.net.model.home;

import java.io.Serializable;

public class TotalTodays implements Serializable {
    private int totalsteps;
    /**
     * Only totalconsume and totaldistance are float. The other four totals are int, so any
     * fraction must be dropped before they are set.
     */
    private float totalconsume;
    private float totaldistance;
    private int totalstandtimes;
    private int totaltimes;
    /**
     * steprate is stored as given and is never computed from totalsteps or totaltimes, so it can
     * disagree with them if they are set separately.
     */
    private int steprate;

    public int getTotalsteps() {
        return totalsteps;
    }

    public void setTotalsteps(int totalsteps) {
        this.totalsteps = totalsteps;
    }

    public float getTotalconsume() {
        return totalconsume;
    }

    public void setTotalconsume(float totalconsume) {
        this.totalconsume = totalconsume;
    }

    public float getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(float totaldistance) {
        this.totaldistance = totaldistance;
    }

    public int getTotalstandtimes() {
        return totalstandtimes;
    }

    public void setTotalstandtimes(int totalstandtimes) {
        this.totalstandtimes = totalstandtimes;
    }

    public int getTotaltimes() {
        return totaltimes;
    }

    public void setTotaltimes(int totaltimes) {
        this.totaltimes = totaltimes;
    }

    public int getSteprate() {
        return steprate;
    }

    public void setSteprate(int steprate) {
        this.steprate = steprate;
    }
}
