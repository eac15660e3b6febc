/*
 * Weather tab that fills in two WeatherPageUI hooks. The air-quality hook routes to the web page
 * with the location and AQI as string extras. The sync hook converts the current weather to the
 * watch format, sends it as JSON, and brackets the send with onStartSyncing and onStopSyncing.
 */
package com.velrobex.watch.ui.discover;

import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.WeatherData;
import com.google.gson.Gson;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.api.UIAPP;
import com.velrobex.watch.weather.ui.WeatherPageUI;
import com.velrobex.watch.widgets.toast.FToast;

/**
 * 首页"发现"标签页：天气页，点击空气质量打开空气质量网页；同步按钮把当前天气发给手表
 */
public class DiscoverPagerUI extends WeatherPageUI {

    @Override
    protected void onGotoAirUrl(double lat, double lon, String aqi, String type) {
        // Latitude and longitude are sent as strings, like the other extras.
        FRouter.build(UIAPP.AIR_WEB)
                .withString("lat", String.valueOf(lat))
                .withString("lon", String.valueOf(lon))
                .withString("aqi", aqi)
                .withString("type", type)
                .navigation();
    }

    @Override
    protected void onSyncWeather(WeatherData weatherData, Address address) {
        // 没有天气或手表未连接时不发送
        if (weatherData == null || !WearManager.getClient().isConnected()) {
            FToast.showWrong(getContext(), getString(R.string.sync_fail_toast));
            return;
        }
        // Every path after this point reaches onStopSyncing, either in the success callback or in
        // the failure callback.
        onStartSyncing();
        // The watch receives Gson's JSON of the WatchWeather built by formatWeather.
        String json = new Gson().toJson(WeatherFormatUtl.formatWeather(weatherData, address));
        WearManager.getClient().syncWeather(json, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                // A success response only ends the syncing state; no toast is shown.
                onStopSyncing();
            }

            @Override
            public void onLeFailure(int code, String msg) {
                onStopSyncing();
                FToast.showWrong(getContext(), getString(R.string.sync_fail_toast));
            }
        });
    }
}
