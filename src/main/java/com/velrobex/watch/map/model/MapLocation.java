/*
 * Holds one location fix in plain fields, so track code does not depend on the map SDK's type. A
 * fix is either copied from an AMap result by formatAMapLocation or built from coordinates and
 * time alone; in the second case direction, accuracy, speed and address stay at their defaults.
 * Being Serializable, it can be stored inside serialized track points.
 */
package com.velrobex.watch.map.model;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;

/**
 * 与地图 SDK 无关的一次定位结果（经纬度、地址、方向、GPS 信号）
 */
public class MapLocation implements Serializable {

    private double latitude;
    private double longitude;
    private float bearing;
    private float accuracy;
    private float speed;
    /**
     * Fix time in milliseconds, as the SDK's getTime reports it.
     */
    private long time;
    /**
     * AMapLocation.GPS_ACCURACY_GOOD 1, BAD 0, UNKNOWN -1
     */
    private int gpsAccuracyStatus = -1;
    /**
     * The address fields stay null unless they are copied from an SDK result.
     */
    private String address;
    private String province;
    private String city;
    private String district;

    public MapLocation() {
    }

    /**
     * Used for points built from coordinates; the GPS status stays -1 and the address fields stay
     * null.
     */
    public MapLocation(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    /**
     * 高德定位结果转换；定位失败（errorCode != 0）的点GPS信号记为 -1，运动中不进入轨迹
     */
    public static MapLocation formatAMapLocation(AMapLocation aMapLocation) {
        MapLocation location = new MapLocation();
        // A null input yields a fix at 0,0 with time 0 and GPS status -1, not null.
        if (aMapLocation == null) {
            return location;
        }
        location.setLatitude(aMapLocation.getLatitude());
        location.setLongitude(aMapLocation.getLongitude());
        location.setBearing(aMapLocation.getBearing());
        location.setAccuracy(aMapLocation.getAccuracy());
        location.setSpeed(aMapLocation.getSpeed());
        location.setTime(aMapLocation.getTime());
        // For a failed fix the coordinates and the other fields are still copied; only the GPS
        // status is replaced.
        location.setGpsAccuracyStatus(aMapLocation.getErrorCode() == 0 ? aMapLocation.getGpsAccuracyStatus() : -1);
        location.setAddress(aMapLocation.getAddress());
        location.setProvince(aMapLocation.getProvince());
        location.setCity(aMapLocation.getCity());
        location.setDistrict(aMapLocation.getDistrict());
        return location;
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

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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
}
