/*
 * Holds a place as three strings (city, detail and subLocality) plus lat and lon doubles. The
 * strings start null and the coordinates start at 0.0. Nothing links the text to the coordinates.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;

public class Address implements Serializable {
    private String city;
    private String detail;
    private String subLocality;
    /**
     * lat and lon are stored separately and are not range-checked. An unset instance reads 0.0,
     * 0.0, which is a real position.
     */
    private double lat;
    private double lon;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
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
}
