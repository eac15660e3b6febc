/*
 * Callback-based weather service that takes longitude and latitude as separate strings; each call
 * returns a RequestTask that can cancel the request.
 */
package com.bralelio.net.weather;

import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

/**
 * 天气接口
 */
public interface IWeatherServer {
    RequestTask getWeather(String longitude, String latitude, OnRequestCallBack<WeatherData> callBack);

    /**
     * 生活指数
     */
    RequestTask getWeatherSub(String longitude, String latitude, OnRequestCallBack<List<LiviIndexItem>> callBack);
}
