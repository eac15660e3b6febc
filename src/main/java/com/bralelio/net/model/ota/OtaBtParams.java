/*
 * Groups customerno, upgradtype and version into one Serializable object. Like OTAParams, it
 * stores version as text, but it carries an int upgradtype, which has the same name and type as
 * the field in OtaBTModel.
 */
package com.bralelio.net.model.ota;

import java.io.Serializable;

public class OtaBtParams implements Serializable {
    private String customerno;
    private int upgradtype;
    private String version;

    public String getCustomerno() {
        return customerno;
    }

    public void setCustomerno(String customerno) {
        this.customerno = customerno;
    }

    public int getUpgradtype() {
        return upgradtype;
    }

    public void setUpgradtype(int upgradtype) {
        this.upgradtype = upgradtype;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
