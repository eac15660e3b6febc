/*
 * Pairs a cdate string with a list of RecordHisModel entries. cdate is kept as text and is never
 * parsed or checked against the entries in the list.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

public class RecordGroupModel implements Serializable {
    private String cdate;
    private List<RecordHisModel> list;

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public List<RecordHisModel> getList() {
        return list;
    }

    public void setList(List<RecordHisModel> list) {
        this.list = list;
    }
}
