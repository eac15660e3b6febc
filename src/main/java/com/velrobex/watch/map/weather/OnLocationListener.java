package com.velrobex.watch.map.weather;

/**
 * 定位结果回调，code 为 0 表示定位成功
 */
public interface OnLocationListener {
    void onLocationChanged(Location location);
}
