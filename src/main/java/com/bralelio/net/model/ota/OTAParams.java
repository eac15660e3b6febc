/*
 * Groups three strings (customerno, devicetype and version) into one Serializable object. All
 * three start null and are stored exactly as set. version is held as text, so any comparison
 * between versions is left to the caller.
 */
package com.bralelio.net.model.ota;

import java.io.Serializable;

public class OTAParams implements Serializable {
    private String customerno;
    private String devicetype;
    private String version;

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
