package com.velrobex.watch.map.model;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;

/**
 * 与地图 SDK 无关的定位点（运动轨迹、训练页、首页使用）
 */
public class MapLocation implements Serializable {
    private double latitude;
    private double longitude;
    private float bearing;
    private float accuracy;
    private float speed;
    private double altitude;
    private long time;
    private int gpsAccuracyStatus;
    private int errorCode;

    public static MapLocation formatAMapLocation(AMapLocation location) {
        MapLocation mapLocation = new MapLocation();
        mapLocation.setLatitude(location.getLatitude());
        mapLocation.setLongitude(location.getLongitude());
        mapLocation.setBearing(location.getBearing());
        mapLocation.setAccuracy(location.getAccuracy());
        mapLocation.setSpeed(location.getSpeed());
        mapLocation.setAltitude(location.getAltitude());
        mapLocation.setTime(location.getTime());
        mapLocation.setGpsAccuracyStatus(location.getGpsAccuracyStatus());
        mapLocation.setErrorCode(location.getErrorCode());
        return mapLocation;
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

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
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

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
