/*
 * A serializable weekly sleep row. The times are boxed and the days and duration figures are
 * strings. Every field is therefore null when it is absent, and any sum or comparison needs a
 * parse and a null check first.
 */
package com.bralelio.net.model.health.sleep.week;

import java.io.Serializable;

public class SleepDatas implements Serializable {
    private Integer wk;
    /**
     * days is a single String here, while SleepMonthData holds days as a List of Strings.
     */
    private String days;
    /**
     * These are boxed Longs, so they read as null rather than 0 when missing. Unboxing them
     * directly throws on null.
     */
    private Long starttime;
    private Long endtime;
    /**
     * The total and the four part figures are all Strings. Nothing here checks that the parts add
     * up to the total.
     */
    private String total;
    private String sober;
    private String rem;
    private String deepsleep;
    private String lightsleep;

    public Integer getWk() {
        return wk;
    }

    public void setWk(Integer wk) {
        this.wk = wk;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSober() {
        return sober;
    }

    public void setSober(String sober) {
        this.sober = sober;
    }

    public String getRem() {
        return rem;
    }

    public void setRem(String rem) {
        this.rem = rem;
    }

    public String getDeepsleep() {
        return deepsleep;
    }

    public void setDeepsleep(String deepsleep) {
        this.deepsleep = deepsleep;
    }

    public String getLightsleep() {
        return lightsleep;
    }

    public void setLightsleep(String lightsleep) {
        this.lightsleep = lightsleep;
    }
}
