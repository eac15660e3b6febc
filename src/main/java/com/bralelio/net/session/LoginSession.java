/*
 * Keeps headers and plain values in two private SharedPreferences files; every write uses apply,
 * which updates memory at once and saves to disk in the background, so a read right after a write
 * sees the new value.
 */
package com.bralelio.net.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 保存的 session：请求头一个文件，其他值一个文件。token 是名为 "token" 的请求头。
 */
public class LoginSession implements ISession {
    public static final String TOKEN = "token";

    private final SharedPreferences heads;
    private final SharedPreferences values;

    public LoginSession(Context context) {
        heads = context.getSharedPreferences("nine_session_heads", Context.MODE_PRIVATE);
        values = context.getSharedPreferences("nine_session_values", Context.MODE_PRIVATE);
    }

    @Override
    public Map<String, String> getHeads() {
        // A fresh map on every call, so changing it does not change the stored headers; any
        // non-string value is turned into its text form.
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : heads.getAll().entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    @Override
    public String getHeads(String key) {
        return heads.getString(key, null);
    }

    @Override
    public void putHeader(String name, String value) {
        heads.edit().putString(name, value).apply();
    }

    @Override
    public String getStringValue(String key) {
        return values.getString(key, null);
    }

    @Override
    public int getIntValue(String key) {
        // Absent keys give 0, false or null, so a stored 0 or false cannot be told apart from a
        // missing key.
        return values.getInt(key, 0);
    }

    @Override
    public boolean getBooleanValue(String key) {
        return values.getBoolean(key, false);
    }

    @Override
    public void putString(String key, String vaue) {
        values.edit().putString(key, vaue).apply();
    }

    @Override
    public void putIntValue(String key, int value) {
        values.edit().putInt(key, value).apply();
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        values.edit().putBoolean(key, value).apply();
    }

    @Override
    public String getToken() {
        return getHeads(TOKEN);
    }

    @Override
    public void onTokenLose() {
        // Removes the token key from both files, not only from the headers.
        clear(TOKEN);
    }

    @Override
    public void clear() {
        heads.edit().clear().apply();
        values.edit().clear().apply();
    }

    @Override
    public void clear(String key) {
        // The key is removed from both files, so a header and a value sharing a name are cleared
        // together.
        heads.edit().remove(key).apply();
        values.edit().remove(key).apply();
    }
}
