/*
 * Pairs track coordinates with the full fix they came from, when there is one, so the filters can
 * create new points that have no fix.
 */
package com.velrobex.watch.map.model;

import java.io.Serializable;

/**
 * 轨迹点：纬度、经度、时间（毫秒），随 RecordModel 序列化和上传
 */
public class PLatLng implements Serializable {
    private double latitude;
    private double longitude;
    private long timeMillis;
    private MapLocation location;

    public PLatLng(double latitude, double longitude, long timeMillis) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
    }

    public PLatLng(MapLocation location) {
        // Copies the coordinates and time out of the fix and keeps the fix itself.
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
     * 原始定位点；由坐标构造的点生成一个只有坐标和时间的定位点
     */
    public MapLocation getLocation() {
        // Built on the first call and cached, so later calls return the same object.
        if (location == null) {
            location = new MapLocation(latitude, longitude, timeMillis);
        }
        return location;
    }
}
