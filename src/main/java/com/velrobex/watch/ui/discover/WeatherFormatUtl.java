/*
 * Converts server weather and address into the WatchWeather sent to the watch, and formats a
 * Celsius string in the user's temperature unit for display. Numbers arrive as strings and go
 * through toInt, which rounds them and turns anything unparsable into 0. formatWeather stamps the
 * current time in seconds and fills each section only when its source is present.
 */
package com.velrobex.watch.ui.discover;

import android.text.TextUtils;

import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.DailyModel;
import com.bralelio.net.model.weather.NowModel;
import com.bralelio.net.model.weather.WeatherData;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.model.weather.WatchWeather;

/**
 * 把服务器天气转换为发给手表的天气（温度一律 °C）。weatherData、address 为空时对应字段留空；
 * 页面上的温度按用户的温度单位显示
 */
public final class WeatherFormatUtl {

    private WeatherFormatUtl() {
    }

    public static WatchWeather formatWeather(WeatherData weatherData, Address address) {
        WatchWeather weather = new WatchWeather();
        // The time is in seconds, not milliseconds.
        weather.setTime(System.currentTimeMillis() / 1000);
        if (address != null) {
            weather.setCity(address.getCity());
            weather.setLat(address.getLat());
            weather.setLon(address.getLon());
        }
        if (weatherData == null) {
            return weather;
        }
        if (weatherData.getNowSub() != null) {
            weather.setAqi(weatherData.getNowSub().getAqi());
        }
        NowModel now = weatherData.getNow();
        if (now != null) {
            // Temperatures stay in Celsius and are rounded, so "26.6" becomes 27 and a missing
            // value becomes 0.
            weather.setTemp(toInt(now.getTemp()));
            weather.setText(now.getText());
            weather.setIcon(now.getIcon());
            weather.setHumidity(toInt(now.getHumidity()));
        }
        if (weatherData.getDaily() != null) {
            for (DailyModel day : weatherData.getDaily()) {
                // One Day per daily entry, in the server's order, appended to the list
                // WatchWeather already holds.
                weather.getDays().add(new WatchWeather.Day(day.getFxDate(), toInt(day.getTempMax()),
                        toInt(day.getTempMin()), day.getIconDay()));
            }
        }
        return weather;
    }

    /** "26" (°C) as the user's unit: "26°C", or "79℉"; "--" when unknown. */
    public static String formatTemp(String celsius) {
        if (TextUtils.isEmpty(celsius)) {
            return "--";
        }
        int c = toInt(celsius);
        if (UnitSetting.getTempUnit() == UnitSetting.TEMP_F) {
            // c * 9 is an integer, and only the division by 5f is done in floating point. For -3,
            // -27 / 5f = -5.4, plus 32 gives 26.6, which rounds to 27.
            return Math.round(c * 9 / 5f + 32) + UnitSetting.unit_f;
        }
        return c + UnitSetting.unit_c;
    }

    private static int toInt(String value) {
        try {
            // Float.parseFloat throws NullPointerException for null and NumberFormatException for
            // bad text; both are RuntimeExceptions, so either one gives 0.
            return Math.round(Float.parseFloat(value));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
