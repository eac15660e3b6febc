/*
 * Wraps an AMap MapView in a FrameLayout, sized to fill the parent, and forwards the host's
 * lifecycle calls to it. Every constructor builds the map view immediately, so getMapView returns
 * the same view from construction onward. The host calls onCreate before using the map and
 * onDestroy when finished; onDestroy hands teardown to a newly started thread.
 */
package com.velrobex.watch.map.mapview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.MapView;
import com.amap.apis.utils.core.api.AMapUtilCoreApi;

/**
 * 显示高德地图的控件
 */
public class MapBoxView extends FrameLayout {

    private MapView mapView;

    public MapBoxView(Context context) {
        super(context);
        initView(context);
    }

    public MapBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Info collection is switched off before the MapView is constructed, so the setting is
        // already in place when the map view is built.
        AMapUtilCoreApi.setCollectInfoEnable(false);
        mapView = new MapView(context);

        LayoutParams layoutParams=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mapView,layoutParams);

    }

    public MapView getMapView() {
        return mapView;
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 在子线程中销毁地图
     */
    public void onDestroy() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread, so onDestroy returns without waiting for the map to
                // be torn down.
                mapView.onDestroy();
            }
        }).start();
    }
}
