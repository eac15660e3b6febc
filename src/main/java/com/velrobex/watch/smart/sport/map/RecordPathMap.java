/*
 * Drives an AMap map view that shows a workout route with start, end and current-position markers.
 * onCreate must run first: it binds mAMap, sets language, UI and location style, and prepares the
 * one PolylineOptions that all route drawing reuses. The route lives in that options object's
 * point list, and the Polyline is created once two points exist, then updated from the list. Each
 * marker is created on first use and later moved with a 300 ms translate animation. drawLocation
 * records currLatLng for moveLocation. As the map's LocationSource, the map calls activate and
 * deactivate to start and stop a location client, whose fixes are forwarded to the map.
 */
package com.velrobex.watch.smart.sport.map;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecordPathMap
        implements LocationSource, AMapLocationListener {
    /**
     * Set by onCreate and read by activate to build the location client, so onCreate has to run
     * before the map activates location.
     */
    private Context context;

    private AMap mAMap;
    private LocationSource.OnLocationChangedListener changedListener;
    private AMapLocationClient mLocationClient;
    private MyLocationStyle myLocationStyle;// 定位类型
    private Marker mLocationMarker;
    private Marker mStartMarker;
    private Marker mEndMarker;

    private Polyline mPolyline;
    private PolylineOptions mPolyoptions;
    private LatLng currLatLng;

    public void onCreate(Context context, MapView mMapView) {
        this.context = context;
        // Turns off the map SDK's information collection before the map is first used.
        AMapUtilCoreApi.setCollectInfoEnable(false);
        // An existing mAMap is kept, so a repeat onCreate keeps the map bound the first time.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mAMap.setLocationSource(this);
        String language = "en";
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;
        Locale cnLocale = Locale.SIMPLIFIED_CHINESE;
        // Only the language part is compared, and SIMPLIFIED_CHINESE's is "zh", so any "zh" locale
        // gets "zh_cn" and every other locale gets "en".
        if (cnLocale.getLanguage().equals(locale.getLanguage())) {
            language = "zh_cn";
        }
        mAMap.setMapLanguage(language);
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(18));
        mAMap.getUiSettings()
                .setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mAMap.getUiSettings().setCompassEnabled(false);
        mAMap.getUiSettings().setScaleControlsEnabled(false);
        mAMap.getUiSettings()
                .setZoomControlsEnabled(false);
        mAMap.getUiSettings().setScrollGesturesEnabled(true);
        mAMap.getUiSettings().setZoomGesturesEnabled(true);
        mAMap.getUiSettings().setRotateGesturesEnabled(true);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.interval(2000);
        myLocationStyle.radiusFillColor(0);
        myLocationStyle.strokeColor(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon));

        // The built-in location layer stays hidden; the current position is drawn by
        // drawLocation's own marker instead.
        mAMap.setMyLocationEnabled(false);
        myLocationStyle.showMyLocation(false);
        mAMap.setMyLocationStyle(this.myLocationStyle);

        // The route's z-index of 997 keeps it below the start and end markers (998) and the
        // location marker (999).
        mPolyoptions = new PolylineOptions();
        mPolyoptions.width(15f);
        mPolyoptions.color(Color.parseColor("#45DB81"));
        mPolyoptions.lineCapType(PolylineOptions.LineCapType.LineCapRound);
        mPolyoptions.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
        mPolyoptions.zIndex(997);
        // Starting with an empty list means getPoints is non-null for the later add and clear
        // calls.
        mPolyoptions.setPoints(new ArrayList<LatLng>());
    }

    /**
     * Appends one point, and null is ignored. No Polyline exists until the list holds two points;
     * after that each call pushes the whole list to the existing line instead of adding a new one.
     */
    public void drawPolyline(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        mPolyoptions.add(latLng);
        if (mPolyoptions.getPoints().size() > 1) {
            if (mPolyline != null) {
                mPolyline.setPoints(mPolyoptions.getPoints());
            } else {
                mPolyline = mAMap.addPolyline(mPolyoptions);
            }
        }
    }

    public void drawPolyline(List<PLatLng> mPoints) {
        // Replaces the whole route with the given points, reusing the same options list and
        // Polyline as the single-point overload.
        mPolyoptions.getPoints().clear();
        for (PLatLng p : mPoints) {
            LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
            mPolyoptions.add(latLng);
        }
        if (mPolyoptions.getPoints().size() > 1) {
            if (mPolyline != null) {
                mPolyline.setPoints(mPolyoptions.getPoints());
            } else {
                mPolyline = mAMap.addPolyline(mPolyoptions);
            }
        }
    }

    public void moveLocation() {
        // Re-centres on the last drawLocation position at the current zoom; before any
        // drawLocation, the method does nothing.
        float zoom = mAMap.getCameraPosition().zoom;
        if (currLatLng == null) {
            return;
        }
        moveCamera(zoom, currLatLng.latitude, currLatLng.longitude);
    }

    public void moveCamera(double latitude, double longitude) {
        // A latitude below 1, such as 0, makes the call do nothing.
        if (latitude < 1 || latitude < 1) {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        float zoom = mAMap.getCameraPosition().zoom;
        // Keeps the camera's current zoom and only changes the centre.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public void moveCamera(float zoom, double latitude, double longitude) {
        if (latitude < 1 || latitude < 1) {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        // Animates over 300 ms with no completion callback.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom),300, null);
    }

    public void moveToCenter(int x, int y) {
        // The given screen pixel becomes the map's centre point.
        mAMap.setPointToCenter(x, y);
    }

    public float getZoom() {
        float zoom = mAMap.getCameraPosition().zoom;
        return zoom;
    }

    /**
     * Fits the camera around every point with 300 px of padding; a null list or fewer than two
     * points leaves the camera where it is.
     */
    public void setCalMapZoom(List<PLatLng> points) {
        List<LatLng> latLngList = parseLatlng(points);
        setMapZoom(latLngList);
    }

    private void setMapZoom(List<LatLng> latLngList) {
        if (latLngList == null || latLngList.size() <= 1) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngList) {
            builder.include(latLng);
        }
        LatLngBounds latLngBounds = builder.build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 300));
    }

    private List<LatLng> parseLatlng(List<PLatLng> points) {
        List<LatLng> latLngList = new ArrayList<>();
        for (PLatLng p : points) {
            LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
            latLngList.add(latLng);
        }
        return latLngList;
    }

    /**
     * Creates the start marker at the given place on the first call, centred on the point by its
     * 0.5 anchor. Later calls reuse it and slide it to the new place over 300 ms.
     */
    public void drawStartMarker(double latitude, double longitude) {
        if (latitude < 1 || latitude < 1) {
            return;
        }
        if (mStartMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(latitude, longitude));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_location_icon));
            markerOptions.zIndex(998);
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.draggable(false);
            mStartMarker = mAMap.addMarker(markerOptions);
        }
        TranslateAnimation animation = new TranslateAnimation(new LatLng(latitude, longitude));
        animation.setDuration(300);
        mStartMarker.setAnimation(animation);
        mStartMarker.startAnimation();
    }

    /**
     * Works like drawStartMarker but with the end icon and its own marker.
     */
    public void drawEndMarker(double latitude, double longitude) {
        if (latitude < 1 || latitude < 1) {
            return;
        }
        if (mEndMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(latitude, longitude));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.record_end_icon));
            markerOptions.zIndex(998);
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.draggable(false);
            mEndMarker = mAMap.addMarker(markerOptions);
        }
        TranslateAnimation animation = new TranslateAnimation(new LatLng(latitude, longitude));
        animation.setDuration(300);
        mEndMarker.setAnimation(animation);
        mEndMarker.startAnimation();
    }

    public void drawLocation(MapLocation mapLocation) {
        // Stored first, so moveLocation can use the latest fix even though the camera moves only
        // on the first call here.
        currLatLng =
                new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
        if (mLocationMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(currLatLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon));
            markerOptions.zIndex(999);
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.draggable(false);
            mLocationMarker = mAMap.addMarker(markerOptions);
            float zoom = mAMap.getCameraPosition().zoom;
            // The first fix sets a zoom of at least 18: a current zoom of 15 becomes 18, while 19
            // stays 19.
            if (zoom < 18) {
                zoom = 18;
            }
            moveCamera(zoom,currLatLng.latitude, currLatLng.longitude);
        }
        float rotation = mapLocation.getBearing();
        // A bearing of exactly 0 is treated as -45. That gives an angle of 360 - (-45) = 405,
        // while a bearing of 90 gives 270.
        if (rotation == 0.0f) {
            rotation = -45.0f;
        }
        mLocationMarker.setPosition(currLatLng);
        mLocationMarker.setRotateAngle(360.0f - rotation);
        TranslateAnimation animation = new TranslateAnimation(currLatLng);
        animation.setDuration(300);
        mLocationMarker.setAnimation(animation);
        mLocationMarker.startAnimation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Hands each fix from the location client to the listener the map supplied in activate.
        changedListener.onLocationChanged(aMapLocation);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Uses high-accuracy mode at a 2000 ms interval, the same interval as the location style.
        // Any exception during setup is printed and swallowed, and then no fixes reach the map.
        this.changedListener = onLocationChangedListener;
        try {
            mLocationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(
                    AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(2000);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client, then drops both references, so a later activate builds a
        // fresh client.
        changedListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    private void showLog(AMapLocation aMapLocation) {
        // Builds one labelled line per field of the fix: time, type, GPS status, coordinates,
        // accuracy, provider, speed, bearing, satellites, address parts and GPS state, each ending
        // in a newline.
        String mTimeStr =
                "时间: " + aMapLocation.getTime() + "\n";// 定位时间
        String mLocationTypeStr =
                "定位类型: " + aMapLocation.getLocationType() + "\n";// 当前定位类型
        String mGpsAccuracyStatusStr =
                "Gps信号: " + aMapLocation.getGpsAccuracyStatus() + "\n";// Gps信号
        String mLatitudeStr = "经    度    : " + aMapLocation.getLongitude() + "\n";// 得到当前经度
        String mLongitudeStr = "纬    度    : " + aMapLocation.getLatitude() + "\n"; // 得到当前纬度
        String mAccuracyStr = "精    度    : " + aMapLocation.getAccuracy() + "米" + "\n";// 获取当前精度
        String mProviderStr = "提供者    : " + aMapLocation.getProvider() + "\n";// 提供者信息
        String mSpeedStr = "速    度    : " + aMapLocation.getSpeed() + "米/秒" + "\n";// 速度信息
        String mBearingStr = "角    度    : " + aMapLocation.getBearing() + "\n";  // 角度信息
        String mSatelliteStr = "星    数    : " + aMapLocation.getSatellites() + "\n";// 星数信息
        String mCountryStr = "国    家    : " + aMapLocation.getCountry() + "\n";// 国家信息
        String mProvinceStr = "省            : " + aMapLocation.getProvince() + "\n";// 省信息
        String mCityStr = "市            : " + aMapLocation.getCity() + "\n";  // 城市信息
        String mCityCodeStr = "城市编码 : " + aMapLocation.getCityCode() + "\n";// 城市编码
        String mDistrictStr = "区            : " + aMapLocation.getDistrict() + "\n";// 区信息
        String mAdCodeStr = "区域 码   : " + aMapLocation.getAdCode() + "\n";// 获取adcode
        String mAddressStr = "地    址    : " + aMapLocation.getAddress() + "\n";// 地址信息
        String mPoiNameStr = "兴趣点    : " + aMapLocation.getPoiName() + "\n";// 兴趣信息
        String mDeviceStr = "GPS状态    : " + aMapLocation.getLocationQualityReport().getGPSStatus() + "\n";// GPS信息

    }

}
