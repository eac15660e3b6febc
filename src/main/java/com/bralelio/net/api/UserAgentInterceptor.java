/*
 * An OkHttp interceptor that replaces the User-Agent header of every request with one built from
 * the app version and device details, after logging the incoming headers. The request is rebuilt
 * with its original method and body, so only that header changes.
 */
package com.bralelio.net.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import common.ble.sdk.part_extra.utils.PhoneInfoUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor{
    private final String key = "User-Agent";

    private Context context;

    public UserAgentInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        Log.e("User-Agent-Headers-1",new Gson().toJson(headers));
        String userAgent = getUserAgentCustom();
        Request.Builder builder = request.newBuilder();
        if (!TextUtils.isEmpty(userAgent)){
            // Removing before adding leaves exactly one User-Agent, whatever an earlier layer set.
            builder.removeHeader(key).addHeader(key,userAgent);
        }
        Request mRequest = builder.method(request.method(), request.body()).build();
        return chain.proceed(mRequest);
    }

    /**
     * Joins the fields with " ; " into a shape like AppVer/name(code) ; Phone/brand ; Model/model
     * ; Android/version ; SysLang/lang. If any PhoneInfoUtils call throws, the partial text is
     * dropped and "Unknown-Error" is returned, so the result is never empty.
     */
    String getUserAgentCustom() {
        try {
            StringBuffer buffer = new StringBuffer("AppVer/");
            buffer.append(PhoneInfoUtils.getVersionName(context));
            buffer.append("(").append(PhoneInfoUtils.getVersionCode(context)).append(") ; ");
            buffer.append("Phone/").append(PhoneInfoUtils.getDeviceBrand()).append(" ; ");
            buffer.append("Model/").append(PhoneInfoUtils.getSystemModel()).append(" ; ");
            buffer.append("Android/").append(PhoneInfoUtils.getSystemVersion()).append(" ; ");
            buffer.append("SysLang/").append(PhoneInfoUtils.getSystemLanguage());
            return buffer.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "Unknown-Error";
    }

    @Deprecated
    String getAppVersion(Context context){
        String   version ;
        try {
            PackageManager manager =  context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "Unknown";
        }
        return version;
    }
}
