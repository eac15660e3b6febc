/*
 * One row of the history list, either a date heading or a conversation row, since each constructor
 * sets only its own field and leaves the other null.
 */
package com.jalriria.headset.app.ui.talk.record;

import java.io.Serializable;

/** 会话列表bean */
public class TalkRecordGroupBean implements Serializable {

    /** 日期文案 */
    public String date;

    public TalkRecordDetailBean detailBean;

    public TalkRecordGroupBean(String date) {
        this.date = date;
    }

    public TalkRecordGroupBean(TalkRecordDetailBean detailBean) {
        this.detailBean = detailBean;
    }
}
