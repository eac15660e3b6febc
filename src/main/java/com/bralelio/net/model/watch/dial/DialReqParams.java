/*
 * Groups customerno, devicetype and version for a request. Unlike OTAParams, this class stores
 * version as an int, so the same value cannot be copied between the two without conversion.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;

public class DialReqParams implements Serializable {
    private String customerno;
    private String devicetype;
    private int version;

    public String getCustomerno() {
        return customerno;
    }

    public void setCustomerno(String customerno) {
        this.customerno = customerno;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
