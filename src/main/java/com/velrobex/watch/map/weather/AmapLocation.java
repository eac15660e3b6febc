/*
 * Implements ILocationEnge on top of the AMap location client, requesting one-shot fixes with
 * reverse-geocoded address data. Each result is copied into a single reused Location and passed to
 * the registered OnLocationListener. The client is built lazily on the first start() with
 * getDefaultOption. Each later start() stops the current request before starting again. stop() and
 * onDestroy() act on the client that start() created. Exceptions thrown by any of these are caught
 * and printed.
 */
package com.velrobex.watch.map.weather;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;

import java.lang.ref.WeakReference;

/**
 * 高德地图定位实现
 */
public class AmapLocation implements ILocationEnge {

    /**
     * Held weakly so this object does not keep the context alive; the client is built from
     * whatever weakReference.get() returns when creatLocation first runs.
     */
    private WeakReference<Context> weakReference;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mOption;
    private OnLocationListener listener;
    /**
     * One Location instance is reused for every callback, so listeners receive the same object
     * each time. After a failed fix, the position and address fields still hold values from the
     * last successful one.
     */
    private Location location;

    public AmapLocation(Context context) {
        this.weakReference = new WeakReference<>(context);
        location = new Location();
    }

    /**
     * Builds the client and its options only while mLocationClient is null, so later calls keep
     * the existing client. If construction throws, the exception is printed and mLocationClient
     * stays null.
     */
    private void creatLocation() {

        if (mLocationClient == null) {
            AMapUtilCoreApi.setCollectInfoEnable(false);
            try {
                this.mLocationClient = new AMapLocationClient(this.weakReference.get());
                this.mOption = getDefaultOption();
                //设置定位参数
                this.mLocationClient.setLocationOption(mOption);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为高精度
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //不优先使用gps
        mOption.setGpsFirst(false);
        //网络请求超时时间30秒
        mOption.setHttpTimeOut(1000 * 30);
        //设置定位间隔
        mOption.setInterval(-1);
        //返回逆地理地址信息
        mOption.setNeedAddress(true);
        //单次定位
        mOption.setOnceLocation(true);
        // setLocationProtocol is static, so HTTPS is set for the option class as a whole, not only
        // on this mOption instance.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        //使用传感器
        mOption.setSensorEnable(true);
        //不使用缓存定位
        mOption.setLocationCacheEnable(false);
        return mOption;
    }


    /**
     * Only one listener is kept: a new call replaces the previous one, and null means results are
     * dropped, since the callback checks for null.
     */
    @Override
    public void setLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Stopping first cancels any request still in progress before the listener is attached again
     * and a new single fix is started on the reused client.
     */
    @Override
    public void start() {
        try {
            if (this.mLocationClient != null) {
                this.mLocationClient.stopLocation();
            }
            creatLocation();
            //设置定位回调监听
            this.mLocationClient.setLocationListener(locationListener);
            this.mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the current request without releasing the client, so a later start() reuses it.
     */
    @Override
    public void stop() {
        try {
            this.mLocationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the client held in mLocationClient through the SDK's own onDestroy.
     */
    @Override
    public void onDestroy() {
        try {
            this.mLocationClient.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the error code and time on every callback. Coordinates, city, district and street are
     * copied only when the error code is 0. A non-zero code therefore means the position fields
     * are left from an earlier fix, or unset.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            location.setCode(amapLocation.getErrorCode());
            location.setTime(amapLocation.getTime());
            if (amapLocation.getErrorCode() == 0) {
                //解析定位结果
                location.setLongitude(amapLocation.getLongitude());
                location.setLatitude(amapLocation.getLatitude());
                location.setCity(amapLocation.getCity());
                location.setDistrict(amapLocation.getDistrict());
                location.setStreet(amapLocation.getStreet());
            }

            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    /**
     * Formats the result's status, type, coordinates, accuracy, speed, bearing, satellites and
     * address parts into one multi-line string and writes it to the debug log.
     */
    private void showLog(AMapLocation amapLocation) {
        StringBuffer sb = new StringBuffer();
        sb.append("定位状态：" + amapLocation.getErrorCode() + "\n");
        sb.append("时间: " + amapLocation.getTime() + "\n");
        sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
        sb.append("Gps信号: " + amapLocation.getGpsAccuracyStatus() + "\n");
        sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
        sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
        sb.append("精    度    : " + amapLocation.getAccuracy() + "米\n");
        sb.append("提供者    : " + amapLocation.getProvider() + "\n");

        sb.append("速    度    : " + amapLocation.getSpeed() + "米/秒\n");
        sb.append("角    度    : " + amapLocation.getBearing() + "\n");
        sb.append("星    数    : " + amapLocation.getSatellites() + "\n");
        sb.append("国    家    : " + amapLocation.getCountry() + "\n");
        sb.append("省            : " + amapLocation.getProvince() + "\n");
        sb.append("市            : " + amapLocation.getCity() + "\n");
        sb.append("城市编码 : " + amapLocation.getCityCode() + "\n");
        sb.append("区            : " + amapLocation.getDistrict() + "\n");
        sb.append("区域 码   : " + amapLocation.getAdCode() + "\n");
        sb.append("地    址    : " + amapLocation.getAddress() + "\n");
        sb.append("兴趣点    : " + amapLocation.getPoiName() + "\n");

        Log.d("onLocationChanged: ", sb.toString());
    }
}
