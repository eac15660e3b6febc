/*
 * A serializable holder for one picture URL string.
 */
package com.bralelio.net.model;

import java.io.Serializable;

public class PicModel implements Serializable {
    private String picurl;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
