package com.velrobex.watch.smart.sport.api;

import com.velrobex.watch.map.model.MapLocation;

/**
 * 运动定位回调
 */
public interface OnRecLocationListener {
    void onLocationChanged(MapLocation location);
}
