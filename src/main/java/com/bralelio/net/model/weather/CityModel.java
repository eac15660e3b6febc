/*
 * Serializable holder for a city name and an area name; both are plain strings that stay null
 * until their setters run.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;

public class CityModel implements Serializable {
    private String city;
    private String area;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
