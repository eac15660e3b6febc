package com.velrobex.watch.smart.model.weather;

/**
 * 发给手表的天气（JSON，CMD.WEATHER）：城市、空气质量、经纬度、时间（秒）
 */
public class WatchWeather {
    private String city;
    private String aqi;
    private double lat;
    private double lon;
    private long time;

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
}
