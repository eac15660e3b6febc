/*
 * Receives the Bitmap of a finished map screenshot.
 */
package com.velrobex.watch.smart.sport.map;

import android.graphics.Bitmap;

/**
 * 地图截图回调（分享运动轨迹）
 */
public interface OnScreenShotListener {
    void onMapScreenShot(Bitmap bitmap);
}
