/*
 * Retrofit description of the weather endpoints, each returning an Rx Observable of the ResultBody
 * wrapper; the paths are constants of this interface.
 */
package com.bralelio.net.weather;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 天气接口（Retrofit）
 */
public interface IWeatherProvider {
    //天气
    String GET_WEATHER = "/api/weather/get";
    //生活指数
    String GET_WEATHER_SUB = "/api/weather/getsub";

    /**
     * The first argument is sent as the location query value and the second as unit.
     */
    @GET(GET_WEATHER)
    Observable<ResultBody<WeatherData>> getWeather(@Query("location") String longitude, @Query("unit") String latitude);

    /**
     * @param location "经度,纬度"
     */
    @GET(GET_WEATHER_SUB)
    Observable<ResultBody<List<LiviIndexItem>>> getWeatherSub(@Query("location") String location);
}
