/*
 * Holds one record entry: the list screen builds it from text, a session id and start and end
 * times, while the detail screen builds it from a content type and text.
 */
package com.jalriria.headset.app.ui.tws.sli.record;

public class SLIRecordDetailBean {
    public int msgType;
    public String message;

    public String sessionId;

    public long starttime;

    public long endtime;

    public String geoInfo;

    public SLIRecordDetailBean(String message, String sessionId) {
        this.message = message;
        this.sessionId = sessionId;
    }

    public SLIRecordDetailBean(int msgType, String message) {
        this.msgType = msgType;
        this.message = message;
    }

    /**
     * Returns this so the times can be chained onto construction.
     */
    public SLIRecordDetailBean withTime(long starttime, long endtime) {
        this.starttime = starttime;
        this.endtime = endtime;
        return this;
    }

    public SLIRecordDetailBean withGeoInfo(String geoInfo) {
        this.geoInfo = geoInfo;
        return this;
    }
}
