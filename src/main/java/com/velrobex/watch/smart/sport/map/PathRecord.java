/*
 * Draws a finished sport route on an AMap map: a green polyline, start and end markers, and a
 * camera fitted to the points, plus a map screenshot for sharing. onCreate must run first, since
 * it stores the AMap that every other method uses. The drawing methods create their overlay on the
 * first call and move or refill it on later calls, so repeated calls do not stack duplicates.
 */
package com.velrobex.watch.smart.sport.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在高德地图上画一次运动的完整轨迹（起点、终点、路线），并可截图分享
 */
public class PathRecord {
    private AMap mAMap;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private Polyline mPolyline;

    public void onCreate(Activity activity, MapView mapView) {
        // Turns off the SDK's info collection before the map is used; the calls below hide the
        // zoom and location controls and the my-location layer.
        AMapUtilCoreApi.setCollectInfoEnable(false);
        mAMap = mapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMyLocationEnabled(false);
    }

    public void drawPolyline(List<PLatLng> points) {
        List<LatLng> latLngs = parseLatlng(points);
        // A line needs two points; with fewer, nothing is drawn and an existing line keeps its old
        // points.
        if (latLngs.size() < 2) {
            return;
        }
        if (mPolyline != null) {
            mPolyline.setPoints(latLngs);
            return;
        }
        PolylineOptions options = new PolylineOptions();
        options.width(15f);
        options.color(Color.parseColor("#45DB81"));
        // zIndex 997 keeps the line under the markers, which sit at 998.
        options.zIndex(997);
        options.addAll(latLngs);
        mPolyline = mAMap.addPolyline(options);
    }

    public void drawStartMarker(double latitude, double longitude) {
        mStartMarker = drawMarker(mStartMarker, latitude, longitude, R.mipmap.start_location_icon);
    }

    public void drawEndMarker(double latitude, double longitude) {
        mEndMarker = drawMarker(mEndMarker, latitude, longitude, R.mipmap.record_end_icon);
    }

    private Marker drawMarker(Marker marker, double latitude, double longitude, int icon) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (marker != null) {
            marker.setPosition(latLng);
            return marker;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
        markerOptions.zIndex(998);
        // An anchor of 0.5, 0.5 centres the icon on the coordinate.
        markerOptions.anchor(0.5f, 0.5f);
        return mAMap.addMarker(markerOptions);
    }

    /**
     * 视野包含整条轨迹；轨迹只占地图上半部分（mapHeight 为显示轨迹的高度）
     */
    public void setCalMapZoom(List<PLatLng> points, int mapHeight) {
        List<LatLng> latLngs = parseLatlng(points);
        if (latLngs.size() < 2) {
            // A single point gets a fixed zoom of 17 around it; with no points the camera is left
            // unchanged.
            if (latLngs.size() == 1) {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(0), 17));
            }
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        // Padding is a quarter of mapHeight but at least 50, so 800 gives 200 and 120 gives 50.
        int padding = Math.max(50, mapHeight / 4);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    public void getMapScreenShot(OnScreenShotListener listener) {
        mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                // Only the one-argument callback is forwarded, and only when a listener was given;
                // the status variant does nothing.
                if (listener != null) {
                    listener.onMapScreenShot(bitmap);
                }
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
            }
        });
    }

    private List<LatLng> parseLatlng(List<PLatLng> points) {
        List<LatLng> latLngList = new ArrayList<>();
        // A null list is treated as empty.
        if (points == null) {
            return latLngList;
        }
        for (PLatLng p : points) {
            latLngList.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        return latLngList;
    }
}
