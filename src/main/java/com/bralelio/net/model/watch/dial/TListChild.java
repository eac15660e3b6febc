/*
 * Holds the full set of fields for one dial entry as a Serializable object with plain accessors.
 * DialRows and DialDetail extend it without adding members, so any field added, removed or retyped
 * here changes both of them too. marketid, watchid, watchname, watchnameen and picurl match
 * InstallDial one for one.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;

public class TListChild implements Serializable {
    private int marketid;
    private int watchid;
    private String watchname;
    private String watchnameen;
    private String picurl;
    /**
     * desc, ressize, zip and price are all strings. ressize and price in particular are not
     * numbers here, so any arithmetic on them needs parsing first, with a plan for null or
     * non-numeric text.
     */
    private String desc;
    private String ressize;
    private String zip;
    /**
     * paytype is an int code kept as given. This class does not tie it to price, so a nonzero
     * paytype can sit beside a null price.
     */
    private int paytype;
    private String price;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRessize() {
        return ressize;
    }

    public void setRessize(String ressize) {
        this.ressize = ressize;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
