/*
 * Wraps a list of RecordValue entries. getList returns the stored reference, or null if setList
 * never ran.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

public class SportParams implements Serializable {
    private List<RecordValue> list;

    public List<RecordValue> getList() {
        return list;
    }

    public void setList(List<RecordValue> list) {
        this.list = list;
    }
}
