/*
 * Holds five dial fields: marketid, watchid, watchname, watchnameen and picurl. TListChild has the
 * same five, with the same types. InstallDial does not extend TListChild, though, so it cannot be
 * passed where a TListChild is expected, and values must be copied field by field.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;

public class InstallDial implements Serializable {
    private int marketid;
    private int watchid;
    private String watchname;
    /**
     * watchname and watchnameen are kept as two separate strings. Neither falls back to the other
     * when it is null.
     */
    private String watchnameen;
    private String picurl;

    public int getMarketid() {
        return marketid;
    }

    public void setMarketid(int marketid) {
        this.marketid = marketid;
    }

    public int getWatchid() {
        return watchid;
    }

    public void setWatchid(int watchid) {
        this.watchid = watchid;
    }

    public String getWatchname() {
        return watchname;
    }

    public void setWatchname(String watchname) {
        this.watchname = watchname;
    }

    public String getWatchnameen() {
        return watchnameen;
    }

    public void setWatchnameen(String watchnameen) {
        this.watchnameen = watchnameen;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
