/*
 * Carries a picked hour and minute together with the limits and title a time picker should use;
 * being Serializable, it can travel in an Intent extra. Nothing here checks hour or minute against
 * the limits, so that is left to whoever sets them.
 */
package com.velrobex.watch.smart.model;

import java.io.Serializable;

/**
 * An hour and minute with the picker's bounds and title; goes to HourActivity and back.
 */
public class HourMinute implements Serializable {
    private String title;
    private int hour;
    private int minute;
    /**
     * The limits default to a full day, hours 0 to 23 and minutes 0 to 59, until a caller narrows
     * them.
     */
    private int minHour = 0;
    private int maxHour = 23;
    private int minMinute = 0;
    private int maxMinute = 59;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getMinHour() {
        return minHour;
    }

    public void setMinHour(int minHour) {
        this.minHour = minHour;
    }

    public int getMaxHour() {
        return maxHour;
    }

    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
    }

    public int getMinMinute() {
        return minMinute;
    }

    public void setMinMinute(int minMinute) {
        this.minMinute = minMinute;
    }

    public int getMaxMinute() {
        return maxMinute;
    }

    public void setMaxMinute(int maxMinute) {
        this.maxMinute = maxMinute;
    }
}
