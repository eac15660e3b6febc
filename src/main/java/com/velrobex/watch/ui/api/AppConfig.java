package com.velrobex.watch.ui.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-level settings kept in the private preferences file "app_config": the privacy consent and
 * the "hide personal info" switch of the Me tab.
 */
public class AppConfig {
    private static final String NAME = "app_config";
    private static final String AGREE_PROVACY = "agree_provacy";
    private static final String HIDE_INFO = "hide_info";

    private final SharedPreferences sp;

    public AppConfig(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * False until the user has agreed on the privacy page.
     */
    public boolean isAgreeProvacy() {
        return sp.getBoolean(AGREE_PROVACY, false);
    }

    public void setAgreeProvacy(boolean agree) {
        sp.edit().putBoolean(AGREE_PROVACY, agree).commit();
    }

    /**
     * The value last given to setIsHideInfo (false by default).
     */
    public boolean isShowInfo() {
        return sp.getBoolean(HIDE_INFO, false);
    }

    public void setIsHideInfo(boolean hide) {
        sp.edit().putBoolean(HIDE_INFO, hide).commit();
    }
}
