/*
 * Pairs two strings, picurl and lzmaFile, stored as given. Each is null until set, and neither is
 * checked or parsed.
 */
package com.bralelio.net.model.watch.cusdial;

import java.io.Serializable;

public class CusDialImg implements Serializable {
    private String picurl;
    private String lzmaFile;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getLzmaFile() {
        return lzmaFile;
    }

    public void setLzmaFile(String lzmaFile) {
        this.lzmaFile = lzmaFile;
    }
}
