/*
 * Keeps one process-wide handle to the bound weather service and forwards calls to it. init binds
 * the service, and the handle is filled in asynchronously when the connection arrives and cleared
 * on disconnect. Until then every forwarding method does nothing or returns null. A listener
 * passed before binding completes is not stored and has to be set again afterwards.
 */
package com.velrobex.watch.weather;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velrobex.watch.weather.service.OnWeatherListener;
import com.velrobex.watch.weather.service.WeatherService;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;

import java.util.List;

import npLog.nopointer.core.NpLog;

public class WeatherManager {
    /**
     * Created lazily by weather(); the second null check inside the class lock keeps two racing
     * threads from each building an instance.
     */
    private static WeatherManager instance;
    private WeatherService service;

    public static WeatherManager weather() {
        if (instance == null) {
            synchronized (WeatherManager.class) {
                if (instance == null)
                    instance = new WeatherManager();
            }
        }
        return instance;
    }

    /**
     * Binding is asynchronous, so service stays null until onServiceConnected runs;
     * BIND_AUTO_CREATE creates the service if it is not already running.
     */
    public void init(Context context) {
        context.bindService(new Intent(context, WeatherService.class), connection, Context.BIND_AUTO_CREATE);
    }


    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only because WeatherService returns its local WeatherBinder from
            // onBind, which requires both to run in the same process.
            WeatherManager.this.service = ((WeatherService.WeatherBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public void setOnWeatherListener(OnWeatherListener weatherListener) {
        NpLog.log("setOnWeatherListener = " + weatherListener);
        if (service == null) {
            return;
        }
        service.setOnWeatherListener(weatherListener);
    }


    public void onStartLocation() {
        if (service == null) {
            return;
        }
        service.onStartLocation();
    }


    public List<LiviIndexItem> getLiviIndexDatas() {
        if (service == null) {
            return null;
        }
        return service.getLiviIndexDatas();
    }

    public WeatherData getWeatherData() {
        if (service == null) {
            return null;
        }
        return service.getWeatherData();
    }

    public Address getAddress() {
        if (service == null) {
            return null;
        }
        return service.getAddress();
    }


}
