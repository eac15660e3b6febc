/*
 * Holds a list of RecordSet entries together with three int summary values. The summary values are
 * stored as given rather than computed, so they stay unchanged when the list is replaced.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

public class RecordSetModel implements Serializable {
    /**
     * avgvalue, maxvalue and minvalue are not recomputed from list. With an empty or null list
     * they still read whatever was last set, or 0.
     */
    private int avgvalue;
    private int maxvalue;
    private int minvalue;
    private List<RecordSet> list;

    public int getAvgvalue() {
        return avgvalue;
    }

    public void setAvgvalue(int avgvalue) {
        this.avgvalue = avgvalue;
    }

    public int getMaxvalue() {
        return maxvalue;
    }

    public void setMaxvalue(int maxvalue) {
        this.maxvalue = maxvalue;
    }

    public int getMinvalue() {
        return minvalue;
    }

    public void setMinvalue(int minvalue) {
        this.minvalue = minvalue;
    }

    public List<RecordSet> getList() {
        return list;
    }

    public void setList(List<RecordSet> list) {
        this.list = list;
    }
}
