/*
 * Serializable bean for the current conditions; each field is a string passed in and out
 * unchanged, so units and number formats are whatever the sender used.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;

/**
 * WeatherData.now: 实时天气 (temperature in °C, text and icon code, humidity %, wind).
 */
public class NowModel implements Serializable {
    /**
     * Kept as text, so arithmetic or ordering on it needs a parse first, and a null means the
     * value was never set.
     */
    private String temp;
    private String text;
    private String icon;
    private String humidity;
    /**
     * Direction and scale are separate strings; nothing here ties one to the other.
     */
    private String windDir;
    private String windScale;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getWindDir() {
        return windDir;
    }

    public void setWindDir(String windDir) {
        this.windDir = windDir;
    }

    public String getWindScale() {
        return windScale;
    }

    public void setWindScale(String windScale) {
        this.windScale = windScale;
    }
}
