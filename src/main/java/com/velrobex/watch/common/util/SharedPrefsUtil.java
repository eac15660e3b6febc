/*
 * Reads and writes int, boolean and String values in one private preferences file through putValue
 * and getValue overloads, which Java picks by the value's type. Each write commits synchronously,
 * so a getValue right after a putValue sees the new value, and getValue returns defValue when the
 * key is absent. If a key is written with one type and read with another, the SharedPreferences
 * getter throws ClassCastException.
 */
package com.velrobex.watch.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

    /**
     * Name of the preferences file that every method here opens; changing it points all reads and
     * writes at a different file, so values that were saved before can no longer be read.
     */
    public static final String SLEEP_SETTING = "Sleep_Setting";
    /**
     * 存放Int数据
     *
     */
    public static void putValue(Context mContext, String key, int data) {
        SharedPreferences sp = mContext.getSharedPreferences(SLEEP_SETTING,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, data);
        // commit writes on the calling thread and returns a success flag, which is ignored here.
        edit.commit();
    }

    /**
     * 存放Boolean数据
     *
     */
    public static void putValue(Context mContext, String key, boolean data) {
        SharedPreferences sp = mContext.getSharedPreferences(SLEEP_SETTING,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, data);
        edit.commit();
    }

    /**
     * 存放String数据
     *
     */
    public static void putValue(Context mContext, String key, String data) {
        SharedPreferences sp = mContext.getSharedPreferences(SLEEP_SETTING,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, data);
        edit.commit();
    }

    /**
     * 读取Int数据
     */
    public static int getValue(Context mContext, String key, int defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(SLEEP_SETTING,Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * 读取Boolean数据
     */
    public static boolean getValue(Context mContext, String key, boolean defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(SLEEP_SETTING,Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * 读取String数据
     */
    public static String getValue(Context mContext, String key, String defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(SLEEP_SETTING,Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

}
