/*
 * Singleton entry point for the music module. init builds a RequestClient on the base URL, taken
 * from manifest meta-data or the built-in default. An interceptor copies every header registered
 * through addHead onto each request, and the client creates the IMusicProvider. init then starts
 * MTMusicPlayer with a notification whose tap opens MusicPlayActivity. The two list methods
 * subscribe on the io scheduler, deliver results on the main thread and wrap the subscription as a
 * RequestTask. init must run before them, since provider is null until then.
 */
package com.velrobex.watch.music;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestClient;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.net.IMusicProvider;
import com.velrobex.watch.music.notifcation.NotificationInf;
import com.velrobex.watch.music.ui.MusicPlayActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 音乐模块入口：音乐服务器的请求（带 addHead 加的请求头）和播放器（MTMusicPlayer）的初始化
 */
public class MusicManager {
    /**
     * 清单 meta-data 中有此项时替换内置的音乐服务器地址（例如本地替身服务器）
     */
    static final String BASE_URL_KEY = "com.velrobex.watch.music.BASE_URL";
    private static final String DEF_BASE_URL = "https://music-service.example";
    /**
     * ConcurrentHashMap lets addHead change entries while the interceptor iterates them on a
     * request thread. A repeated key replaces the earlier value.
     */
    private final Map<String, String> heads = new ConcurrentHashMap<>();
    private IMusicProvider provider;

    private MusicManager() {
    }

    public static MusicManager music() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first music() call.
     */
    private static final class SingleHolder {
        private static final MusicManager INSTANCE = new MusicManager();
    }

    public static void init(Context context, boolean debug) {
        // The application context is used, so neither the singleton, the client nor the
        // PendingIntent holds an Activity.
        music().initialization(context.getApplicationContext(), debug);
    }

    private void initialization(Context context, boolean debug) {
        RequestClient client = new RequestClient(context, debug).baseUrl(getBaseUrl(context, DEF_BASE_URL));
        // Headers are read on every request, so heads added after init still apply to later
        // requests.
        client.addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> head : heads.entrySet()) {
                // header() replaces any same-named header already on the request.
                builder.header(head.getKey(), head.getValue());
            }
            return chain.proceed(builder.build());
        });
        provider = client.build(IMusicProvider.class);
        // 点击播放通知打开播放页
        Intent intent = new Intent(context, MusicPlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from API 23, hence the version check.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        NotificationInf inf = new NotificationInf();
        inf.setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
        MTMusicPlayer.initialization(context, inf);
    }

    static String getBaseUrl(Context context, String defUrl) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing or empty meta-data value falls back to defUrl. A failed package lookup is
            // printed and also falls back.
            if (metaData != null && !TextUtils.isEmpty(metaData.getString(BASE_URL_KEY))) {
                return metaData.getString(BASE_URL_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defUrl;
    }

    /**
     * 加到每个音乐请求上的请求头，如 "lang"
     */
    public void addHead(String key, String value) {
        // A null key or value is ignored, since ConcurrentHashMap rejects nulls.
        if (key == null || value == null) {
            return;
        }
        heads.put(key, value);
    }

    /**
     * 推荐分类的歌曲（分页）
     */
    public RequestTask getRecomMusics(long categoryId, int offset, int limit, OnRequestCallBack<List<Music>> callBack) {
        // The returned RequestTask wraps the subscription, so callers can keep it for the
        // request's lifetime.
        return RequestTaskIml.waperTask(provider.getRecomMusics(categoryId, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    /**
     * 歌单的歌曲（分页）
     */
    public RequestTask getTopListMusics(long detailCategoryId, int offset, int limit, OnRequestCallBack<List<Music>> callBack) {
        return RequestTaskIml.waperTask(provider.getTopListMusics(detailCategoryId, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }
}
