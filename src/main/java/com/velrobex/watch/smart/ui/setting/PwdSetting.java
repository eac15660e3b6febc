/*
 * Persists a single created flag in a private SharedPreferences file. isCreated returns false
 * until setCreated has stored a value, and apply() commits the edit asynchronously so the call
 * does not block.
 */
package com.velrobex.watch.smart.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class PwdSetting {

    public static final String  CREATED = "created";
    public static final String  PWD_STR = "pwd_str";
    private static final String PWD     = "pwd_w";


    public static void setCreated(Context con, boolean created) {
        SharedPreferences preferences = con.getSharedPreferences(PWD, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(CREATED, created).apply();
    }

    public static boolean isCreated(Context con) {
        SharedPreferences preferences = con.getSharedPreferences(PWD, Context.MODE_PRIVATE);
        return preferences.getBoolean(CREATED, false);
    }


}
