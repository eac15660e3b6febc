/*
 * Holds one result of an update lookup as a Serializable object. It has six fields stored as set,
 * with no parsing or checks, and all its accessors are plain.
 */
package com.bralelio.net.model.ota;

import java.io.Serializable;

public class OtaBTModel implements Serializable {
    private String version;
    /**
     * filesize is a String, not a number. A caller that needs a byte count must parse it and
     * handle text that is empty or not numeric.
     */
    private String filesize;
    /**
     * force and upgradtype are ints kept as given. Nothing here maps them to behaviour.
     */
    private int force;
    private int upgradtype;
    private String describe;
    /**
     * downurl is kept as an unchecked string. It is null until setDownurl runs.
     */
    private String downurl;//firmware URL, named like APPVersion.downurl

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public int getUpgradtype() {
        return upgradtype;
    }

    public void setUpgradtype(int upgradtype) {
        this.upgradtype = upgradtype;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }
}
