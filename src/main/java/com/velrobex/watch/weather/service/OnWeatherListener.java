/*
 * Implementers get each kind of weather result on its own method; onFailed carries a numeric code
 * and a text message in place of data.
 */
package com.velrobex.watch.weather.service;

import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;

import java.util.List;

/**
 * WeatherService 的结果回调：定位地址、天气、生活指数，或失败
 */
public interface OnWeatherListener {

    void onWeatherData(WeatherData weatherData);

    void onWeatherSubData(List<LiviIndexItem> list);

    void onAddress(Address address);

    void onFailed(int code, String message);
}
