/*
 * Declares a location source with start, stop and destroy steps that reports fixes to a listener.
 */
package com.velrobex.watch.smart.sport.api;

/**
 * 运动定位源
 */
public interface IRecordLocation {

    void setOnLocationListener(OnRecLocationListener listener);

    void onStart();

    void onStop();

    void onDestroy();
}
