/*
 * Keeps a process-wide MapClient whose ILocationEnge is created by init, and stores the user's map
 * privacy choice. provacy writes the choice to the map_prov preferences and passes it to the AMap
 * privacy calls; isAgreeProvacy reads it back, defaulting to false. location() returns null until
 * init(context) has run on the singleton.
 */
package com.velrobex.watch.map.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;

/**
 * 用于加载地图相关的控件
 */
public final class MapClient {

    private static MapClient instance;
    private ILocationEnge locationEnge;
    private static final String AGREE_PROVACY="mapprovacy";

    /**
     * Returns the stored instance, creating it when none exists yet.
     */
    public static MapClient map() {
        if (instance == null) {
            synchronized (MapClient.class) {
                instance = new MapClient();
            }
        }
        return instance;
    }

    public static void provacy(Context context, boolean isAgree) {
        //同意（/不同意）地图的隐私权政策
        SharedPreferences prov_sp = context.getSharedPreferences("map_prov", Context.MODE_PRIVATE);
        // commit writes synchronously, so isAgreeProvacy sees the new value as soon as this method
        // returns.
        prov_sp.edit().putBoolean(AGREE_PROVACY, isAgree).commit();

        AMapUtilCoreApi.setCollectInfoEnable(false);

        AMapLocationClient.updatePrivacyShow(context, isAgree, isAgree);//隐私政策包含高德
        AMapLocationClient.updatePrivacyAgree(context, isAgree);//是否同意隐私政策
        MapsInitializer.loadWorldVectorMap(true);//是否加载世界图
    }

    public static boolean isAgreeProvacy(Context context) {
        SharedPreferences prov_sp = context.getSharedPreferences("map_prov", Context.MODE_PRIVATE);
        return prov_sp.getBoolean(AGREE_PROVACY, false);
    }

    public void init(Context context) {
        locationEnge = new AmapLocation(context);
    }

    protected ILocationEnge getLocationEnge() {
        return this.locationEnge;
    }

    public static ILocationEnge location() {
        return map().getLocationEnge();

    }
}
