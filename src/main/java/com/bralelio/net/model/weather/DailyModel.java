/*
 * Serializable bean for one forecast day; every value, numeric ones included, is kept as the raw
 * string it was set with, with no parsing or checks.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;

/**
 * One day of WeatherData.daily: date (yyyy-MM-dd), highest and lowest °C, day text and icon code.
 */
public class DailyModel implements Serializable {
    private String fxDate;
    /**
     * Parse the temperatures before comparing them: as strings, "9" sorts after "10" because '9'
     * is greater than '1'.
     */
    private String tempMax;
    private String tempMin;
    private String textDay;
    /**
     * The icon code is stored exactly as given and is not validated.
     */
    private String iconDay;

    public String getFxDate() {
        return fxDate;
    }

    public void setFxDate(String fxDate) {
        this.fxDate = fxDate;
    }

    public String getTempMax() {
        return tempMax;
    }

    public void setTempMax(String tempMax) {
        this.tempMax = tempMax;
    }

    public String getTempMin() {
        return tempMin;
    }

    public void setTempMin(String tempMin) {
        this.tempMin = tempMin;
    }

    public String getTextDay() {
        return textDay;
    }

    public void setTextDay(String textDay) {
        this.textDay = textDay;
    }

    public String getIconDay() {
        return iconDay;
    }

    public void setIconDay(String iconDay) {
        this.iconDay = iconDay;
    }
}
