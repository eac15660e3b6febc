/*
 * Receives each new MapLocation from a record location source.
 */
package com.velrobex.watch.smart.sport.api;

import com.velrobex.watch.map.model.MapLocation;

public interface OnRecLocationListener {
    void onLocationChanged(MapLocation location);
}
