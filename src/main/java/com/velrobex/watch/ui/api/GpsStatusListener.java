/*
 * Legacy GpsStatus listener that logs every status event code. For satellite status events, it
 * also counts the satellites reported and those used in the current fix. It reads the status from
 * the LocationManager passed to the constructor and holds a GPSRssi reference beside it.
 */
package com.velrobex.watch.ui.api;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.util.Log;

import java.util.Iterator;

class GpsStatusListener implements GpsStatus.Listener {

    final GPSRssi gpsRssi;
    final LocationManager locationManager;

    GpsStatusListener(GPSRssi gpsRssi, LocationManager locationManager) {
        this.gpsRssi = gpsRssi;
        this.locationManager = locationManager;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        Log.e("GPSRssi: ", "gps状态: " + event);
        // 获取该卫星的相关信息
        GpsStatus status = locationManager.getGpsStatus(null);

        // 卫星状态改变
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            // 获取最大卫星连接数
            int maxSatellites = status.getMaxSatellites();
            int useGpsCount = 0;
            int satelliteCount = 0;
            // 获取卫星的集合
            Iterable<GpsSatellite> satellites = status.getSatellites();
            Iterator<GpsSatellite> iterator = satellites.iterator();
            // For example, 12 satellites of which 7 are used in the fix log as 7===12, followed by
            // the maximum.
            while (iterator.hasNext()) {
                satelliteCount++;
                GpsSatellite next = iterator.next();
                if (next.usedInFix()) {
                    useGpsCount++;
                }
            }

            Log.e("GPSRssi: ", "GPS===: " + useGpsCount + "===" + satelliteCount + "/" + maxSatellites);
        }
    }
}
