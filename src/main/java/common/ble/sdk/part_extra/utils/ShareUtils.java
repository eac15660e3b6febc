/*
 * An eagerly built singleton wraps the SDK's private SharedPreferences file; init must run before
 * getMac returns a stored address, and it uses the application context so no activity is kept.
 */
package common.ble.sdk.part_extra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储
 */
public class ShareUtils {
    private static final String SP_NAME = "common_ble_sdk";
    private static final String KEY_MAC = "mac";

    private static ShareUtils instance = new ShareUtils();
    private SharedPreferences sp;

    private ShareUtils() {
    }

    public static ShareUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A null context leaves any earlier preferences in place.
        if (context != null) {
            sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 未初始化时返回空串
     */
    public String getMac() {
        return sp == null ? "" : sp.getString(KEY_MAC, "");
    }
}
