/*
 * A serializable set of three int sleep figures. Each one defaults to 0, and nothing here derives
 * any of them from the others.
 */
package com.bralelio.net.model.health;

import java.io.Serializable;

public class SleepMonth implements Serializable {
    private int total;
    private int avg;
    private int avglight;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getAvglight() {
        return avglight;
    }

    public void setAvglight(int avglight) {
        this.avglight = avglight;
    }
}
