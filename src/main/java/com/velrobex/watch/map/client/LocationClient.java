/*
 * Hands out a location engine backed by the AMap location client, set up for one high-accuracy fix
 * with a reverse-geocoded address per start. The AMap client is built lazily on the first start
 * and reused by later starts until release; successful fixes are converted to MapLocation and
 * passed to the registered callback.
 */
package com.velrobex.watch.map.client;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velrobex.watch.map.model.MapLocation;

/**
 * 定位入口：with(context) 给出一个高德单次定位引擎（带逆地理地址）。
 * A client that cannot be built (e.g. privacy not agreed) leaves the engine silent: no fix is reported.
 */
public class LocationClient {

    public static IEngeLocation with(Context context) {
        // Each call returns a new, independent engine that holds only the application context.
        return new AmapEngeLocation(context.getApplicationContext());
    }

    private static class AmapEngeLocation implements IEngeLocation, AMapLocationListener {

        private final Context context;
        private AMapLocationClient client;
        private OnLocationCallBack callBack;

        AmapEngeLocation(Context context) {
            this.context = context;
        }

        @Override
        public void setOnLocationCallBack(OnLocationCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onStartLocation() {
            try {
                // Built once; a start after release builds a fresh client.
                if (client == null) {
                    client = new AMapLocationClient(context);
                    AMapLocationClientOption option = new AMapLocationClientOption();
                    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    //单次定位，返回地址
                    option.setOnceLocation(true);
                    option.setNeedAddress(true);
                    client.setLocationOption(option);
                    client.setLocationListener(this);
                }
                client.startLocation();
            } catch (Exception e) {
                // Failures are only printed; while client is still null, a later start tries
                // construction again.
                e.printStackTrace();
            }
        }

        @Override
        public void onStopLocation() {
            if (client != null) {
                client.stopLocation();
            }
        }

        @Override
        public void release() {
            if (client != null) {
                client.onDestroy();
                client = null;
            }
            // Clearing the callback drops any fix that arrives after release.
            callBack = null;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // 定位失败不回调
            if (aMapLocation == null || aMapLocation.getErrorCode() != 0) return;
            // Only error code 0 reaches this line, so the converted point keeps the SDK's GPS
            // status rather than -1.
            if (callBack != null) {
                callBack.onLocation(MapLocation.formatAMapLocation(aMapLocation));
            }
        }
    }
}
