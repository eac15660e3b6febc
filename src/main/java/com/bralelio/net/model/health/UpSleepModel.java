/*
 * A serializable wrapper around a list of SleepItem records.
 */
package com.bralelio.net.model.health;

import java.io.Serializable;
import java.util.List;

public class UpSleepModel implements Serializable {
    private List<SleepItem> list;

    public UpSleepModel() {
    }

    /**
     * Stores the given list as it is, with no copy and no null check.
     */
    public UpSleepModel(List<SleepItem> list) {
        this.list = list;
    }

    public List<SleepItem> getList() {
        return list;
    }

    public void setList(List<SleepItem> list) {
        this.list = list;
    }
}
