/*
 * Lazily created singleton that keeps the application Context, works out the SDK's working
 * directory, and reads and writes values in one private SharedPreferences file. init must run
 * first, because every preference accessor reopens the file through mContext. getSdkPath, which
 * SobLog uses for its log file, falls back to a path with no storage root when there is no
 * context. Values are stored as strings or ints under the KEY_ constants or under keys the caller
 * supplies.
 */
package com.dalmeto.android.sdk.polysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.dalmeto.android.sdk.polysdk.entity.Ds;

import java.io.File;
import java.util.List;

public class SpUtils {
    private final String BLUEMAGPIESHARE = "poly_sdk_share";
    /**
     * Holds the JSON text that getDsValue turns into a list of Ds.
     */
    public static final String KEY_REGIEST_DEVICES = "key_regiest_devices";
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_CHANNEL_KEY = "key_channel_key";
    public static final String KEY_CHAT_MODEL = "key_chat_model";


    private static SpUtils instance;

    private Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * Ends with a slash, so callers append relative names such as log/poly_sdk_log.txt directly.
     */
    private String sdkPath;

    public static SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;

        // Becomes the external or internal app files directory followed by /poly_sdk/, as chosen
        // by getFileRoot.
        sdkPath = getFileRoot() + "/poly_sdk/";
        File file = new File(sdkPath);
        if (!file.exists()) {
            boolean boo = file.mkdirs();
            // sdkPath is set before this call, so if SobLog saves this line and has not cached a
            // path yet, its log file lands under the new directory.
            SobLog.show("HttpUtil", "文件创建" + (boo ? "成功" : "失败") + "-" + sdkPath);
        }
    }

    public String getSdkPath() {
        // Without init, getFileRoot returns an empty string, so the kept value is /poly_sdk/ until
        // init recomputes it.
        if (TextUtils.isEmpty(sdkPath)) {
            sdkPath = getFileRoot() + "/poly_sdk/";
        }
        return sdkPath;
    }

    private String getFileRoot() {
        if (null == mContext) {
            return "";
        }
        // External app storage is used only when it is mounted and getExternalFilesDir returns a
        // directory; otherwise internal app storage is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = mContext.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return mContext.getFilesDir().getAbsolutePath();
    }

    public String getStringValue(String key) {
        sharedPreferences = mContext.getSharedPreferences(BLUEMAGPIESHARE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public List<Ds> getDsValue() {
        sharedPreferences = mContext.getSharedPreferences(BLUEMAGPIESHARE, Context.MODE_PRIVATE);
        return JsonUtils.stringToList(sharedPreferences.getString(KEY_REGIEST_DEVICES, ""), Ds.class);
    }

    public String getChatModel() {
        sharedPreferences = mContext.getSharedPreferences(BLUEMAGPIESHARE, Context.MODE_PRIVATE);
        // Default model name returned when nothing has been saved under KEY_CHAT_MODEL.
        return sharedPreferences.getString(KEY_CHAT_MODEL, "gpt-3.5-turbo");
    }

    public void saveValue(String key, String value) {
        sharedPreferences = mContext.getSharedPreferences(BLUEMAGPIESHARE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        editor.apply();
    }

    public int getIntValue(String key) {
        sharedPreferences = mContext.getSharedPreferences(BLUEMAGPIESHARE, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    public void saveIntValue(String key, int value) {
        sharedPreferences = mContext.getSharedPreferences(BLUEMAGPIESHARE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
