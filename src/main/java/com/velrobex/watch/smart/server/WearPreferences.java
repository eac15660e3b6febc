/*
 * Stores the bound watch and the watch settings in one private SharedPreferences file, each as a
 * JSON string written and read with a shared Gson. Getters parse on every call, so each call
 * returns a new object. Setters serialize and write with apply, which returns before the disk
 * write finishes.
 */
package com.velrobex.watch.smart.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrobex.watch.smart.model.WearSetting;
import com.alvivik.wear.model.WearDevice;

/**
 * 手表服务进程的本地存储: the last bound watch and the WearSetting, as JSON.
 */
public class WearPreferences {
    private static final String NAME = "IKUMI_WEAR";
    private static final String DEVICE_KEY = "wear_device";
    private static final String SETTING_KEY = "wear_setting";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public WearPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public WearDevice getDevice() {
        String json = preferences.getString(DEVICE_KEY, null);
        // A missing or empty entry means no watch is bound and yields null.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, WearDevice.class);
    }

    public void setDevice(WearDevice device) {
        // Passing null stores null, which SharedPreferences treats as removing the key, so
        // getDevice then returns null.
        preferences.edit().putString(DEVICE_KEY, device == null ? null : gson.toJson(device)).apply();
    }

    /**
     * Never null: with nothing saved it is a WearSetting with its defaults.
     */
    public WearSetting getWearSetting() {
        String json = preferences.getString(SETTING_KEY, null);
        WearSetting setting = TextUtils.isEmpty(json) ? null : gson.fromJson(json, WearSetting.class);
        return setting == null ? new WearSetting() : setting;
    }

    public void setWearSetting(WearSetting setting) {
        preferences.edit().putString(SETTING_KEY, setting == null ? null : gson.toJson(setting)).apply();
    }

    public void clear() {
        // Drops both the device and the settings, after which getWearSetting falls back to
        // defaults.
        preferences.edit().clear().apply();
    }
}
