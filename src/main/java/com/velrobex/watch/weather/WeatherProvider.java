/*
 * Runs weather setup during the provider's init step by passing the context to
 * WeatherManager.weather().init.
 */
package com.velrobex.watch.weather;

import android.content.Context;

import com.velrobex.watch.common.BasicProvider;

/**
 * 天气模块初始化：绑定 WeatherService（定位 + 天气），之后 WeatherManager 的调用才生效。
 */
public class WeatherProvider extends BasicProvider {
    @Override
    protected void onInit(Context context) {
        WeatherManager.weather().init(context);
    }
}
