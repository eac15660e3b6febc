/*
 * Acts as the location source for an AMap view. onCreate binds it to the map, picks the map
 * language from the device locale, zooms in and sets controls and gestures; it must run before
 * moveLocation, which uses the map and style it stores. The map drives activate and deactivate,
 * and activate starts a one-shot high-accuracy client that reports back to onLocationChanged. Each
 * fix goes to the map's listener and then to an optional outside listener. The last usable fix is
 * kept for isLocation until deactivate releases the client and clears it.
 */
package com.velrobex.watch.ui.train;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.Locale;

public class TrianOption implements LocationSource, AMapLocationListener {
    private static final String TAG =  "TrianOption: ";
    private Context context ;
    private  AMap mAMap;
    private AMapLocationClient mLocationClient;
    private LocationSource.OnLocationChangedListener changedListener;
    private MyLocationStyle myLocationStyle;

    private AMapLocationListener mapLocationListener;

    /**
     * Last fix that passed the check in onLocationChanged; null until then and again after
     * deactivate.
     */
    private AMapLocation currLocation;

    public  void onCreate(Context context,AMap map){
        this.context = context;
        this.mAMap = map;
        mAMap.setLocationSource(this);
        Locale langLocale = context.getResources().getConfiguration().locale;
        String lang ="zh_cn";

        // Any device language equal to the language code of simplified Chinese gets zh_cn,
        // whatever its region or script; every other language falls back to en.
        if (!Locale.SIMPLIFIED_CHINESE.getLanguage().equals(langLocale.getLanguage())) {
            lang ="en";
        }
        mAMap.setMapLanguage(lang);
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(18f));

        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(false);
        mAMap.getUiSettings().setScaleControlsEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setScrollGesturesEnabled(true);
        mAMap.getUiSettings().setZoomGesturesEnabled(true);
        mAMap.getUiSettings().setRotateGesturesEnabled(true);
        // Created only here, so moveLocation depends on onCreate having run first.
        myLocationStyle = new MyLocationStyle();
    }


    /**
     * Enabling my-location makes the map call activate, which requests a single fix. Fill and
     * stroke are transparent, so no accuracy circle is drawn.
     */
    public void moveLocation(){
        myLocationStyle.myLocationType(4);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.interval(0l);
        myLocationStyle.showMyLocation(true);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
    }

    public boolean isLocation() {
        return currLocation!= null;
    }

    public void setMapLocationListener(AMapLocationListener listener) {
        mapLocationListener = listener;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a fix with error code 0 and both latitude and longitude above zero replaces
        // currLocation. A failed or rejected fix leaves the previous one in place.
        if (aMapLocation!= null
                && aMapLocation.getErrorCode() == 0
                && aMapLocation.getLatitude() > 0
                && aMapLocation.getLongitude() > 0) {
            currLocation = aMapLocation.getErrorCode() == 0
                    ? aMapLocation : null;
        }
        // Every fix, failed ones included, is passed on: first to the map through the listener
        // given to activate, then to the outside listener if one is set.
        changedListener.onLocationChanged(aMapLocation);
        if (mapLocationListener!= null){
            mapLocationListener.onLocationChanged(aMapLocation);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        changedListener = onLocationChangedListener;
        try {
            // A fresh client is built on every activation. If building or starting it throws, the
            // exception is only printed and no fix arrives.
            mLocationClient = new AMapLocationClient(context);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One-shot mode: the client reports a single result rather than repeating.
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the fix makes isLocation false until a later activation delivers a valid one.
        currLocation = null;
        changedListener = null;
        if (mLocationClient!=null){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    private void showLog(AMapLocation location){

        double logtitt = location.getLongitude();
        double laltitude = location.getLatitude();

    }

}
