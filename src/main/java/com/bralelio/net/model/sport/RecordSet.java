/*
 * One sample in a workout series, with fields for pace, heart rate, stroke rate and swolf
 * alongside its recording time. All fields start at 0, so an absent value reads as 0, unlike the
 * -1 defaults in RecordHisModel.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;

public class RecordSet implements Serializable {
    //配速值
    private long pacevalue;
    //心率数据
    private int heartvalue;
    /**
     * An int like heartvalue and swolf; pacevalue and recordingtime are the long fields.
     */
    private int strokerate;
    private int swolf;
    //记录时间
    private long recordingtime;

    public long getPacevalue() {
        return pacevalue;
    }

    public void setPacevalue(long pacevalue) {
        this.pacevalue = pacevalue;
    }

    public int getHeartvalue() {
        return heartvalue;
    }

    public void setHeartvalue(int heartvalue) {
        this.heartvalue = heartvalue;
    }

    public int getStrokerate() {
        return strokerate;
    }

    public void setStrokerate(int strokerate) {
        this.strokerate = strokerate;
    }

    public int getSwolf() {
        return swolf;
    }

    public void setSwolf(int swolf) {
        this.swolf = swolf;
    }

    public long getRecordingtime() {
        return recordingtime;
    }

    public void setRecordingtime(long recordingtime) {
        this.recordingtime = recordingtime;
    }
}
