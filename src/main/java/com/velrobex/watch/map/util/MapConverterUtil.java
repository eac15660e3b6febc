/*
 * Shifts a single GPS coordinate onto the AMap map's coordinate system through the SDK converter.
 */
package com.velrobex.watch.map.util;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

/**
 * 手表GPS坐标(WGS-84) 转高德坐标(GCJ-02)
 */
public class MapConverterUtil {

    public static LatLng convert(Context context, double latitude, double longitude) {
        // A new converter is built for each call.
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(latitude, longitude));
        return converter.convert();
    }
}
