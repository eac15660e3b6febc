/*
 * Starts GPS tracking that only logs what it receives. init registers a LocationListener for the
 * GPS provider and a GnssStatus callback, both on one LocationManager. Fixes, provider status
 * changes, enable and disable events and satellite counts go to the error log under one tag.
 * Nothing is returned or stored.
 */
package com.velrobex.watch.ui.api;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class GPSRssi {
    private static final String TAG = "GPSRssi: ";
    private LocationManager locationManager;

    public void init(Context context) {
        // Looked up from the given Context on every init call, so each call registers another
        // listener and callback.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 创建LocationListener监听器
        android.location.LocationListener locationListener = new android.location.LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // 定位改变 的回调及其返回的位置
                Log.e(TAG, "onLocationChanged: " + location.toString());
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // GPS状态改变
                Log.e(TAG, "onStatusChanged: " + provider);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.e(TAG, "onProviderEnabled: " + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.e(TAG, "onProviderDisabled: " + provider);
            }
        };


        // 注册监听
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 1f, locationListener);

        // GPS 卫星状态监听
        GnssStatus.Callback callback = new GnssStatus.Callback() {
            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                // Counts every satellite in the status, whether or not it is used in a fix.
                Log.e(TAG, "卫星个数: " + status.getSatelliteCount());
            }
        };

        // 注册回调
        locationManager.registerGnssStatusCallback(callback);

    }

}
