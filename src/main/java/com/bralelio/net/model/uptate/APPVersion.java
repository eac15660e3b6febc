/*
 * Serializable description of an available app release: who it is for, the download location,
 * version string, change notes, size and last update time, all held as strings. Apart from the two
 * public int fields, each value is reached through plain getters and setters with no checks.
 */
package com.bralelio.net.model.uptate;

import java.io.Serializable;

public class APPVersion implements Serializable {
    private String distributorno;
    private String customerno;
    private String appname;
    private String downurl;
    /**
     * Typed as Object, so the value is kept in whatever form it arrives in; readers must check its
     * runtime type before treating it as a flag.
     */
    private Object ismandatoryupgrade;//是否强制升级

    private String version;
    private String dupdatecontent;
    private String filesize;
    /**
     * Stored as raw text; no date parsing happens here.
     */
    private String lastupdatetime;

    /**
     * Public with no accessor, and 0 until assigned.
     */
    public int status;//升级状态
    /**
     * Public like status, and likewise 0 until assigned.
     */
    public int headset;

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getDupdatecontent() {
        return dupdatecontent;
    }

    public void setDupdatecontent(String dupdatecontent) {
        this.dupdatecontent = dupdatecontent;
    }

    public Object getIsmandatoryupgrade() {
        return ismandatoryupgrade;
    }

    public void setIsmandatoryupgrade(Object ismandatoryupgrade) {
        this.ismandatoryupgrade = ismandatoryupgrade;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getDistributorno() {
        return distributorno;
    }

    public void setDistributorno(String distributorno) {
        this.distributorno = distributorno;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCustomerno() {
        return customerno;
    }

    public void setCustomerno(String customerno) {
        this.customerno = customerno;
    }
}
