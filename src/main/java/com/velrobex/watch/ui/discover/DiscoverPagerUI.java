package com.velrobex.watch.ui.discover;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.ui.api.UIAPP;
import com.velrobex.watch.weather.ui.WeatherPageUI;

/**
 * 首页"发现"标签页：天气页，点击空气质量打开空气质量网页
 */
public class DiscoverPagerUI extends WeatherPageUI {

    @Override
    protected void onGotoAirUrl(double lat, double lon, String aqi, String type) {
        FRouter.build(UIAPP.AIR_WEB)
                .withString("lat", String.valueOf(lat))
                .withString("lon", String.valueOf(lon))
                .withString("aqi", aqi)
                .withString("type", type)
                .navigation();
    }
}
