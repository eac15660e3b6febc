/*
 * Holds one day's value as a Serializable object: a days string, an int wk, a float count and an
 * int type, plus a list of HourItem entries. count is stored as given and is not computed from
 * hourItems.
 */
package com.bralelio.net.model.step;

import com.bralelio.net.model.step.item.HourItem;

import java.io.Serializable;
import java.util.List;

public class DataDayValue implements Serializable {
    private String days;
    private int wk;
    private float count;
    private int type;
    /**
     * hourItems is returned by reference and is null until it is set. An empty list and a missing
     * list are distinct states that callers may need to handle separately.
     */
    private List<HourItem> hourItems;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getWk() {
        return wk;
    }

    public void setWk(int wk) {
        this.wk = wk;
    }

    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<HourItem> getHourItems() {
        return hourItems;
    }

    public void setHourItems(List<HourItem> hourItems) {
        this.hourItems = hourItems;
    }
}
