/*
 * Holds one schedule item that can be serialized. Setting the start time, in milliseconds, also
 * derives a yyyy-MM-dd date string in the device's time zone, and getTimeStartEnd renders the
 * start and end as an HH:mm range such as 09:00-10:30.
 */
package com.velrobex.watch.smart.schedule;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import npLog.nopointer.core.NpLog;

public class ScheduleEntry implements Serializable {

    public int index;

    public int id;// 2个字节

    public String title;

    private long startTime;

    public long endTime;

    private String date;

    private String notice = "";


    /**
     * Transient, so it is null after deserialization; setStartTime recreates it before formatting.
     */
    transient SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    //此时间为 13位数的 毫秒值  毫秒的 时间戳
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
        date = simpleDateFormat.format(startTime);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNotice() {
        // Maps null to an empty string, so ScheduleManager can call getBytes() on the result.
        return TextUtils.isEmpty(notice) ? "" : notice;
    }

    public String getNoticeNotCheck() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getTimeStartEnd() {
        return timeStamp2Date(startTime) + "-" + timeStamp2Date(endTime);
    }


    private static String timeStamp2Date(long timestamp) {
        NpLog.log("time = " + timestamp);
        // Uses the default locale and time zone, and builds a new formatter on every call.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }
}
