/*
 * Carries one phone notification's id, app id, title, text, time and package to the watch service
 * as a Serializable. time can be set but has no getter, while timeStr holds a text form that other
 * code reads.
 */
package com.velrobex.watch.smart.notice;

import java.io.Serializable;

/**
 * 手机通知, from NoticeFliter to WearServer (broadcast extra "sbn"). uid holds the notification id.
 */
public class NotifyEnty implements Serializable {
    private int uid;
    private int appid;
    private String title;
    private String text;
    private long time;
    private String timeStr;
    private String pkName;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    /**
     * 内容的hash: the same message from the same app gives the same code.
     */
    public int getHasCode() {
        // Joins package, title and text with '|' so that ("ab","c") and ("a","bc") differ. uid,
        // appid and time are left out, so the same message posted twice gives the same code. A
        // null field is joined as "null", and unrelated messages can still collide because this is
        // a 32-bit String hash.
        return (pkName + "|" + title + "|" + text).hashCode();
    }
}
