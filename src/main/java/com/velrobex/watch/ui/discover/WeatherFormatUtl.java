package com.velrobex.watch.ui.discover;

import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.WeatherData;
import com.velrobex.watch.smart.model.weather.WatchWeather;

/**
 * 把服务器天气转换为发给手表的天气。weatherData、address 为空时对应字段留空
 */
public final class WeatherFormatUtl {

    private WeatherFormatUtl() {
    }

    public static WatchWeather formatWeather(WeatherData weatherData, Address address) {
        WatchWeather weather = new WatchWeather();
        weather.setTime(System.currentTimeMillis() / 1000);
        if (address != null) {
            weather.setCity(address.getCity());
            weather.setLat(address.getLat());
            weather.setLon(address.getLon());
        }
        if (weatherData != null && weatherData.getNowSub() != null) {
            weather.setAqi(weatherData.getNowSub().getAqi());
        }
        return weather;
    }
}
