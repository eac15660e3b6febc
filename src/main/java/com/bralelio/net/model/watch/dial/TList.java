/*
 * Holds one label (labelid, labelname and labelen) and its list of TListChild entries. DialRows
 * and DialDetail both extend TListChild, so the list can hold either of them as well as plain
 * TListChild objects.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;
import java.util.List;

public class TList implements Serializable {
    private int labelid;
    private String labelname;
    private String labelen;
    /**
     * The list is stored and returned by reference, and it is null until setList runs.
     */
    private List<TListChild> list;

    public int getLabelid() {
        return labelid;
    }

    public void setLabelid(int labelid) {
        this.labelid = labelid;
    }

    public String getLabelname() {
        return labelname;
    }

    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    public String getLabelen() {
        return labelen;
    }

    public void setLabelen(String labelen) {
        this.labelen = labelen;
    }

    public List<TListChild> getList() {
        return list;
    }

    public void setList(List<TListChild> list) {
        this.list = list;
    }
}
