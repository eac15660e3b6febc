/*
 * Serializable holder for a single air-quality index value, kept as an unparsed string.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;

public class NowSub implements Serializable {
    private String aqi;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }
}
