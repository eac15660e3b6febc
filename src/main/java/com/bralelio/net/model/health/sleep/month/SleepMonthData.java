/*
 * A serializable monthly sleep bean with start and end times, a list of day labels, and a list of
 * long arrays.
 */
package com.bralelio.net.model.health.sleep.month;

import java.io.Serializable;
import java.util.List;

public class SleepMonthData implements Serializable {
    /**
     * These are boxed Longs, so they are null when absent.
     */
    private Long start;
    private Long end;
    private List<String> days;
    /**
     * The array lengths are not fixed, and nothing here ties the size of datas to the size of
     * days.
     */
    private List<long[]> datas;

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    public List<long[]> getDatas() {
        return datas;
    }

    public void setDatas(List<long[]> datas) {
        this.datas = datas;
    }
}
