/*
 * Collects current conditions and a list of daily forecasts for one city, to be sent to the watch
 * as JSON. The top-level fields have getters and setters, and each forecast is an immutable Day
 * built in one step. There is no setter for days: getDays returns the list itself, so callers add
 * forecasts to it directly. The list starts empty rather than null.
 */
package com.velrobex.watch.smart.model.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * 发给手表的天气（JSON，CMD.WEATHER）：城市、空气质量、经纬度、时间（秒），实时温度（°C）、天气文字和
 * 图标码、湿度，以及逐日预报（日期、最高/最低 °C、图标码）
 */
public class WatchWeather {
    private String city;
    private String aqi;
    private double lat;
    private double lon;
    /**
     * Holds seconds, not milliseconds, so a System.currentTimeMillis() value must be divided by
     * 1000.
     */
    private long time;
    private int temp;
    private String text;
    /**
     * The icon is a code string passed through as is, with no mapping in this class.
     */
    private String icon;
    private int humidity;
    private List<Day> days = new ArrayList<>();

    /** 一天的预报 */
    public static class Day {
        /**
         * Day has no setters, and date is kept as the string it was given; max and min are whole
         * degrees and are not checked for max >= min.
         */
        private String date;
        private int max;
        private int min;
        private String icon;

        public Day(String date, int max, int min, String icon) {
            this.date = date;
            this.max = max;
            this.min = min;
            this.icon = icon;
        }

        public String getDate() {
            return date;
        }

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }

        public String getIcon() {
            return icon;
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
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

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public List<Day> getDays() {
        return days;
    }
}
