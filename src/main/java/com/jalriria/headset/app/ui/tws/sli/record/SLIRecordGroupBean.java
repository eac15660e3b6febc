/*
 * One row of the flattened record list: either a date header, set by the first constructor, or a
 * record entry, set by the second.
 */
package com.jalriria.headset.app.ui.tws.sli.record;

import java.io.Serializable;

public class SLIRecordGroupBean implements Serializable {
    public String date;

    public SLIRecordDetailBean detailBean;

    public int infoType;

    public SLIRecordGroupBean(String date) {
        this.date = date;
    }

    public SLIRecordGroupBean(SLIRecordDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public SLIRecordGroupBean withType(int type) {
        this.infoType = type;
        return this;
    }
}
