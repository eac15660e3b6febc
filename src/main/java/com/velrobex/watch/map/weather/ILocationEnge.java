/*
 * Interface only: a location engine that reports through the listener it is given.
 */
package com.velrobex.watch.map.weather;

/**
 * 定位引擎：WeatherService 通过它取得一次定位（实现为 AmapLocation）
 */
public interface ILocationEnge {

    void setLocationListener(OnLocationListener listener);

    void start();

    void stop();

    void onDestroy();
}
