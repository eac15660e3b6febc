/*
 * Pairs an int watchid with a dial_img string. The underscore in the field name is carried into
 * its accessors, getDial_img and setDial_img.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;

public class MDialBean implements Serializable {
    private int watchid;
    private String dial_img;

    public int getWatchid() {
        return watchid;
    }

    public void setWatchid(int watchid) {
        this.watchid = watchid;
    }

    public String getDial_img() {
        return dial_img;
    }

    public void setDial_img(String dial_img) {
        this.dial_img = dial_img;
    }
}
