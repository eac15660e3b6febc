package com.velrobex.watch.weather.service;

import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;

import java.util.List;

/**
 * Results of WeatherService: the located address, the weather, the life indexes, or a failure.
 */
public interface OnWeatherListener {
    void onAddress(Address address);

    void onWeatherData(WeatherData weatherData);

    void onWeatherSubData(List<LiviIndexItem> list);

    void onFailed(int code, String message);
}
