/*
 * Wraps a single list of TrainItem records. getList hands back the same reference passed to
 * setList, or null if setList never ran.
 */
package com.bralelio.net.model.home;

import java.io.Serializable;
import java.util.List;

public class TrainData implements Serializable {
    private List<TrainItem> list;

    public List<TrainItem> getList() {
        return list;
    }

    public void setList(List<TrainItem> list) {
        this.list = list;
    }
}
