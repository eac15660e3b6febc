/*
 * Wraps an AMap location client for live workout tracking. onStart creates the client on first use
 * with the sport options built below and starts continuous fixes. Each fix is converted to a
 * MapLocation and handed to the listener registered through setOnLocationListener. onStop pauses
 * updates but keeps the client. onDestroy stops and releases the client and clears the field, so a
 * later onStart builds a new one. showLog only formats a fix into a multi-line report for logcat.
 */
package com.velrobex.watch.smart.sport.api;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;
import com.velrobex.watch.map.model.MapLocation;

/**
 * 运动及时定位
 */
public class RecordLocation implements IRecordLocation, AMapLocationListener {

    private Context context;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mOption;
    private OnRecLocationListener listener;

    public RecordLocation(Context mContext){
        this.context = mContext;
    }

    /**
     * Builds a new option object on each call. setLocationProtocol is static, so it sets the
     * protocol for every client in the process.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为高精度
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//设置网络请求的协议
        mOption.setSensorEnable(true);//设置使用传感器
        mOption.setWifiScan(false); //设置不开启wifi扫描
        mOption.setLocationCacheEnable(false); //设置不使用缓存定位
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);//设置定位场景为运动
        return mOption;
    }


    @Override
    public void setOnLocationListener(OnRecLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        if (mLocationClient == null) {
            try {
                // Info collection is turned off before the client is constructed.
                AMapUtilCoreApi.setCollectInfoEnable(false);
                // If construction throws, onStart returns without starting and the field stays
                // null, so the next onStart tries again.
                mLocationClient = new AMapLocationClient(context);
                mOption = new AMapLocationClientOption();
                mOption = getDefaultOption();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // A running client is stopped first, so a repeated onStart restarts it with the current
        // options.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
        // 设置定位参数和监听
        mLocationClient.setLocationOption(mOption);
        mLocationClient.setLocationListener(this);
        // 开启定位
        mLocationClient.startLocation();
    }

    @Override
    public void onStop() {
        // The null check makes onStop before onStart a no-op.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Clearing the field lets the next onStart create a new client.
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Every fix is converted before the listener check; with no listener set, it is dropped.
        MapLocation mapLocation = MapLocation.formatAMapLocation(aMapLocation);
        if (listener != null) {
            listener.onLocationChanged(mapLocation);
        }
    }

    /**
     * Collects time, type, GPS status, coordinates, accuracy, speed, bearing, satellites and
     * address fields, then logs them at error level.
     */
    protected void showLog(AMapLocation aMapLocation) {
        StringBuffer sb = new StringBuffer();
        sb.append("定位成功" + "\n");
        sb.append("时间: " + aMapLocation.getTime() + "\n");
        sb.append("定位类型: " + aMapLocation.getLocationType() + "\n");
        sb.append("Gps信号: " + aMapLocation.getGpsAccuracyStatus() + "\n");
        sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
        sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
        sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
        sb.append("提供者    : " + aMapLocation.getProvider() + "\n");

        sb.append("速    度    : " + aMapLocation.getSpeed() + "米/秒" + "\n");
        sb.append("角    度    : " + aMapLocation.getBearing() + "\n");
        // 获取当前提供定位服务的卫星个数
        sb.append("星    数    : " + aMapLocation.getSatellites() + "\n");
        sb.append("国    家    : " + aMapLocation.getCountry() + "\n");
        sb.append("省            : " + aMapLocation.getProvince() + "\n");
        sb.append("市            : " + aMapLocation.getCity() + "\n");
        sb.append("城市编码 : " + aMapLocation.getCityCode() + "\n");
        sb.append("区            : " + aMapLocation.getDistrict() + "\n");
        sb.append("区域 码   : " + aMapLocation.getAdCode() + "\n");
        sb.append("地    址    : " + aMapLocation.getAddress() + "\n");
        sb.append("兴趣点    : " + aMapLocation.getPoiName() + "\n");
        Log.e("onLocationChanged: ", sb.toString());
    }

}
