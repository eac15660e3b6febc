/*
 * Static lookups of app and device facts: label, package name and version from the package
 * manager, brand, model and OS release from Build, plus locale, screen size and dp-to-pixel
 * scaling. Failures that the code catches become an empty string or 0.
 */
package common.ble.sdk.part_extra.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 手机与应用信息（日志头、User-Agent）
 */
public class PhoneInfoUtils {

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppPackName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 例如 zh-CN
     */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        // When the locale has no country, the result ends in a dash, such as "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * 例如 "Screen:1080x2340"
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return "Screen:" + dm.widthPixels + "x" + dm.heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5, cast to 28.
        return (int) (dp * scale + 0.5f);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 requests no extra sections; a missing package yields null, which the version
            // getters turn into "" and 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
