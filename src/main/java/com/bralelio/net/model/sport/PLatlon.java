/*
 * Holds one located point as lat and lon doubles plus a long producetimestamp. It can be built all
 * at once through the three-argument constructor, or field by field through setters.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;

public class PLatlon implements Serializable {
    private double lat;
    private double lon;
    private long producetimestamp;

    /**
     * Leaves lat, lon and producetimestamp at 0. That state cannot be told apart from a real point
     * at 0,0 with timestamp 0.
     */
    public PLatlon() {
    }

    /**
     * Copies the three arguments in order: lat, then lon, then timestamp. Swapping lat and lon at
     * a call site compiles without error.
     */
    public PLatlon(double lat, double lon, long producetimestamp) {
        this.lat = lat;
        this.lon = lon;
        this.producetimestamp = producetimestamp;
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

    public long getProducetimestamp() {
        return producetimestamp;
    }

    public void setProducetimestamp(long producetimestamp) {
        this.producetimestamp = producetimestamp;
    }
}
