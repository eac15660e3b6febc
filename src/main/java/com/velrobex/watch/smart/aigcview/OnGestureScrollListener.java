/*
 * Receives each scroll step from MessageRecyclerView's gesture detector, distances in pixels.
 */
package com.velrobex.watch.smart.aigcview;

import android.view.MotionEvent;

public interface OnGestureScrollListener {
    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
