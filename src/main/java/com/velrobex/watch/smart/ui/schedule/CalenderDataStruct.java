/*
 * Extends the schedule entry with an event location and a weekday string, filled from one calendar
 * event row by the constructor and printed field by field by toString, which reads start time and
 * notice through the parent's getters.
 */
package com.velrobex.watch.smart.ui.schedule;

import com.velrobex.watch.smart.schedule.ScheduleEntry;

import npLog.nopointer.core.NpLog;

public class CalenderDataStruct extends ScheduleEntry {
    /**
     * Both extra fields start as empty strings, but the constructor and setters assign whatever
     * they receive, null included.
     */
    String location = "";
    String week = "";

    /**
     * Start time and notice go through the parent's setters while title and end time are assigned
     * directly to inherited fields.
     */
    public CalenderDataStruct(String title, long startTime, long endTime, String noticeContent, String location, String week) {
        this.title = title;
        setStartTime(startTime);
        this.endTime = endTime;
        setNotice(noticeContent);
        this.location = location;
        NpLog.log("location = " + location);
        this.week = week;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public String toString() {
        return "CalenderDataStruct{" +
                "title='" + title + '\'' +
                ", startTime='" + getStartTime() + '\'' +
                ", endTime='" + endTime + '\'' +
                ", notice='" + getNotice() + '\'' +
                ", location='" + location + '\'' +
                ", week='" + week + '\'' +
                '}';
    }
}
