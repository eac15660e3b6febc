/*
 * Runs in the background, locating the device and fetching weather for that position. A receiver
 * for the minute tick, registered in onCreate, starts a location run at most once per 15 minutes,
 * and callers can also start one directly. Each successful fix fills the shared address object and
 * launches two independent requests: one for current weather and forecast, and one for the index
 * list. Results are cached in fields for the getters and pushed to the single registered listener,
 * which each set replaces. Location only starts after privacy consent.
 */
package com.velrobex.watch.weather.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.gson.Gson;
import com.velrobex.watch.map.weather.AmapLocation;
import com.velrobex.watch.map.weather.ILocationEnge;
import com.velrobex.watch.map.weather.Location;
import com.velrobex.watch.map.weather.MapClient;
import com.velrobex.watch.map.weather.OnLocationListener;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import npLog.nopointer.core.NpLog;

public class WeatherService extends Service {

    /**
     * One instance for the service's lifetime. Each location result overwrites its fields, and
     * getAddress hands out this same object, so callers see later updates in place.
     */
    private Address address = new Address();
    private WeatherBinder binder = new WeatherBinder();
    private ILocationEnge locationEnge;
    private PowerManager.WakeLock wakeLock;
    private OnWeatherListener weatherListener;
    private WeatherData weatherData;
    private List<LiviIndexItem> liviIndexDatas;
    /**
     * Starts at 0, so the first tick after onCreate always passes the interval check: now minus 0
     * is far above 900000 ms.
     */
    private AtomicLong lastLocateTime = new AtomicLong(0);
    /**
     * Runs on every ACTION_TIME_TICK, which arrives once a minute. It locates again only when
     * at least LOCATE_INTERVAL_MINUTES * 60 * 1000 = 900000 ms have passed since
     * lastLocateTime. The time is stamped before starting, so the ticks of the next 15 minutes
     * are skipped.
     */
    private BroadcastReceiver timeBroadReceviver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            long lastTime = lastLocateTime.get();
            if (System.currentTimeMillis() - lastTime >= LOCATE_INTERVAL_MINUTES * 60 * 1000) {
                lastLocateTime.set(System.currentTimeMillis());
                onStartLocation();
            }
        }

    };
    private final static int LOCATE_INTERVAL_MINUTES = 15;


    /**
     * Lets a client in the same process get the service object directly; WeatherManager casts the
     * binder to this type.
     */
    public class WeatherBinder extends Binder {
        public WeatherService getService() {
            return WeatherService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The map client is initialised before the location engine is built, and the listener is
        // attached before any location can be started.
        MapClient.map().init(this);
        locationEnge = new AmapLocation(this);
        locationEnge.setLocationListener(listener);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_TIME_TICK);
        // Removed again in onDestroy; ACTION_TIME_TICK is only delivered to receivers registered
        // in code like this one.
        registerReceiver(timeBroadReceviver, iFilter);
    }

    public void setOnWeatherListener(OnWeatherListener weatherListener) {
        this.weatherListener = weatherListener;
    }

    public void onStartLocation() {
        // Without privacy consent nothing starts and no listener callback fires, so a caller
        // waiting on a result gets none.
        if (!MapClient.isAgreeProvacy(this)) {
            return;
        }
        locationEnge.start();
    }


    public Address getAddress() {
        return address;
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public List<LiviIndexItem> getLiviIndexDatas() {
        return liviIndexDatas;
    }

    private final OnLocationListener listener = new OnLocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A non-zero code means the fix failed: the listener gets that code, and the address
            // keeps its previous values.
            if (location.getCode() != 0) {
                if (weatherListener != null) {
                    weatherListener.onFailed(location.getCode(), "fail");
                }
                return;
            }
            address.setLat(location.getLatitude());
            address.setLon(location.getLongitude());
            address.setCity(location.getCity());
            address.setDetail(location.getDistrict());
            address.setSubLocality(location.getStreet());
            if (location.getCode() == 0) {
                // Coordinates go to both requests as strings, longitude before latitude. The two
                // requests run independently and may complete in either order.
                onGetWeather(location.getLongitude() + "", location.getLatitude() + "", address);
                onGetWeatherSub(location.getLongitude() + "", location.getLatitude() + "");
            } else {
                if (weatherListener != null) {
                    weatherListener.onAddress(address);
                }
            }
        }
    };


    private void onGetWeather(String lon, String lat, Address address) {
        NineSDK.weather().getWeather(lon, lat, new OnRequestCallBack<WeatherData>() {
            @Override
            public void onSuccess(WeatherData data) {
                NpLog.log("天气 res = " + new Gson().toJson(data));
                // weatherData is cached even when no listener is set, but the city and area from
                // the response replace the located ones only while a listener is set.
                weatherData = data;
                if (weatherListener != null) {
                    // An empty name in the response keeps the located city or district.
                    if (!data.getCityModel().getCity().isEmpty()) {
                        address.setCity(data.getCityModel().getCity());
                    }
                    if (!data.getCityModel().getArea().isEmpty()) {
                        address.setDetail(data.getCityModel().getArea());
                    }
                    // On each successful weather response, onAddress is called before
                    // onWeatherData.
                    weatherListener.onAddress(address);
                    weatherListener.onWeatherData(weatherData);
                }
            }

            @Override
            public void onFailed(int code, Throwable err) {
                if (weatherListener != null) {
                    // Both requests report failure through the same onFailed callback with the
                    // request's code and error message, so the listener cannot tell which one
                    // failed.
                    weatherListener.onFailed(code, err.getMessage());
                }
            }
        });
    }

    private void onGetWeatherSub(String lon, String lat) {
        NineSDK.weather().getWeatherSub(lon, lat, new OnRequestCallBack<List<LiviIndexItem>>() {
            @Override
            public void onSuccess(List<LiviIndexItem> data) {
                // The index list is cached and pushed separately from the weather data.
                liviIndexDatas = data;
                if (weatherListener != null) {
                    weatherListener.onWeatherSubData(liviIndexDatas);
                }
            }

            @Override
            public void onFailed(int code, Throwable err) {
                if (weatherListener != null) {
                    weatherListener.onFailed(code, err.getMessage());
                }
            }
        });
    }

    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, getClass().getSimpleName());
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the wake lock only if it is still held, and removes the receiver registered in
        // onCreate.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        unregisterReceiver(timeBroadReceviver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 如果service进程被杀，保留service的状态为开始状态，但不保留递送的intent对象。
        return START_STICKY;
    }

}
