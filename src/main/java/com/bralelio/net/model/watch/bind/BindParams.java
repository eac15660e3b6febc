/*
 * Serializable request body describing one device to bind: name, type, identifier, MAC address,
 * firmware version, whether it is the default device, the customer id and the phone identifier. It
 * is a plain bag of values filled through setters, and nothing here checks format or presence.
 */
package com.bralelio.net.model.watch.bind;

import java.io.Serializable;

public class BindParams implements Serializable {
    private String devicename ;
    private String devicetype ;
    private String deviceuuid ;
    /**
     * Stored as an int rather than a boolean, so callers pass a numeric flag; it is 0 until set.
     */
    private int isdefault ;
    private String mac ;
    private String otaversion ;
    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int customerid ;
    private String phoneid;//app唯一标识

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getDeviceuuid() {
        return deviceuuid;
    }

    public void setDeviceuuid(String deviceuuid) {
        this.deviceuuid = deviceuuid;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOtaversion() {
        return otaversion;
    }

    public void setOtaversion(String otaversion) {
        this.otaversion = otaversion;
    }

    public int getCustomerid() {
        return customerid;
    }

    public void setCustomerid(int customerid) {
        this.customerid = customerid;
    }

    public String getPhoneid() {
        return phoneid;
    }

    public void setPhoneid(String phoneid) {
        this.phoneid = phoneid;
    }
}
