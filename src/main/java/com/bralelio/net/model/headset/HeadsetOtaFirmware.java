/*
 * A serializable pair of a firmware version and its download URL.
 */
package com.bralelio.net.model.headset;

import java.io.Serializable;

public class HeadsetOtaFirmware implements Serializable {
    /**
     * The version is kept as text, so any comparison between versions is left to the caller.
     */
    private String version;
    private String downurl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }
}
