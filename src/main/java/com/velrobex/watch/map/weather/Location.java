/*
 * Plain holder for a location result used by the weather code: a status code, a time, coordinates
 * and place names, all set through setters without any checks.
 */
package com.velrobex.watch.map.weather;

/**
 * 天气用的定位结果，code 0 = 成功
 */
public class Location {
    /**
     * Defaults to 0, the success value, until it is set.
     */
    private int code;
    private long time;
    /**
     * The coordinates default to 0.0 until they are set.
     */
    private double latitude;
    private double longitude;
    /**
     * The place names default to null until they are set.
     */
    private String city;
    private String district;
    private String street;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
