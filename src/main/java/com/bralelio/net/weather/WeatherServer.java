/*
 * Turns the provider's weather observables into RequestTasks that wrap the subscription. Both
 * calls run the request on the RxJava io scheduler and fail it if nothing arrives within 5
 * seconds. Results are delivered on the Android main thread and reach the callback through
 * ISubscriber.
 */
package com.bralelio.net.weather;

import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeatherServer implements IWeatherServer {
    private   IWeatherProvider provider;
    public WeatherServer (IWeatherProvider provider){
          this.provider = provider;
    }

    @Override
    public RequestTask getWeather(String longitude, String latitude, OnRequestCallBack<WeatherData> callBack) {
        return RequestTaskIml.waperTask(
               provider.getWeather(longitude, latitude)
                .subscribeOn(Schedulers.io())
                 .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack))
        );
    }


    @Override
    public RequestTask getWeatherSub(String longitude, String latitude, OnRequestCallBack<List<LiviIndexItem>> callBack) {
        return RequestTaskIml.waperTask(
                provider.getWeatherSub(longitude+","+latitude)
                        .subscribeOn(Schedulers.io())
                        .timeout(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ISubscriber<>(callBack))
        );
    }


}
