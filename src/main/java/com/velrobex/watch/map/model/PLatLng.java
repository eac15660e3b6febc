package com.velrobex.watch.map.model;

import java.io.Serializable;

/**
 * 运动轨迹点：经纬度和时间（毫秒）
 */
public class PLatLng implements Serializable {
    private double latitude;
    private double longitude;
    private long timeMillis;
    private transient MapLocation location;

    public PLatLng(double latitude, double longitude, long timeMillis) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
    }

    public PLatLng(MapLocation location) {
        this(location.getLatitude(), location.getLongitude(), location.getTime());
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * 原始定位；由经纬度构造的点返回只带经纬度和时间的定位
     */
    public MapLocation getLocation() {
        if (location == null) {
            location = new MapLocation();
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(timeMillis);
        }
        return location;
    }
}
