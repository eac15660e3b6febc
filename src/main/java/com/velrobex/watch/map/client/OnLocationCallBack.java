/*
 * Receives each converted fix from a location engine through one method.
 */
package com.velrobex.watch.map.client;

import com.velrobex.watch.map.model.MapLocation;

/**
 * 定位结果回调
 */
public interface OnLocationCallBack {
    void onLocation(MapLocation mapLocation);
}
