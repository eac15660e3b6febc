/*
 * Holds one notice row: three int identifiers or codes (notifyid, userid, notifytype), a
 * notifydate string and the notify text. notifydate stays as text, so any sorting by date must
 * parse it first.
 */
package com.bralelio.net.model.user.message;

import java.io.Serializable;

public class NoticRows implements Serializable {
    private int notifyid;
    private int userid;
    /**
     * notifytype is stored as given. This class attaches no meaning to its values.
     */
    private int notifytype;
    private String notifydate;
    private String notify;

    public int getNotifyid() {
        return notifyid;
    }

    public void setNotifyid(int notifyid) {
        this.notifyid = notifyid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getNotifytype() {
        return notifytype;
    }

    public void setNotifytype(int notifytype) {
        this.notifytype = notifytype;
    }

    public String getNotifydate() {
        return notifydate;
    }

    public void setNotifydate(String notifydate) {
        this.notifydate = notifydate;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }
}
