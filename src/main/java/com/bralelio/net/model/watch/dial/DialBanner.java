/*
 * Holds one banner entry: a picurl string, int jumptype and marketid codes, and a relationname
 * string. Every field is stored as given, with no interpretation of jumptype.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;

public class DialBanner implements Serializable {
    private String picurl;
    private int jumptype;
    /**
     * marketid has the same int type as the marketid fields in InstallDial and TListChild. A
     * banner can be matched against those entries without conversion.
     */
    private int marketid;
    private String relationname;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getJumptype() {
        return jumptype;
    }

    public void setJumptype(int jumptype) {
        this.jumptype = jumptype;
    }

    public int getMarketid() {
        return marketid;
    }

    public void setMarketid(int marketid) {
        this.marketid = marketid;
    }

    public String getRelationname() {
        return relationname;
    }

    public void setRelationname(String relationname) {
        this.relationname = relationname;
    }
}
