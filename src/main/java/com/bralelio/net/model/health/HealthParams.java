/*
 * A serializable upload header for health readings. One measure type, unit and mac apply to the
 * whole list of HealthValue entries.
 */
package com.bralelio.net.model.health;

import java.io.Serializable;
import java.util.List;

public class HealthParams implements Serializable {
    /**
     * This is a long here, while the history queries in IDataProvider pass measuretype as an int.
     */
    private long measuretype;
    private int unit;
    private String mac;
    /**
     * Each entry holds only a date and its values. The type, unit and mac above apply to all of
     * them.
     */
    private List<HealthValue> list;

    public long getMeasuretype() {
        return measuretype;
    }

    public void setMeasuretype(long measuretype) {
        this.measuretype = measuretype;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<HealthValue> getList() {
        return list;
    }

    public void setList(List<HealthValue> list) {
        this.list = list;
    }
}
