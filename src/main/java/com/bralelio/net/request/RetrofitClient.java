/*
 * Configures an OkHttp client builder and turns it into Retrofit service proxies that use Gson for
 * bodies and RxJava for calls. The constructor sets defaults: optional body logging, a shared
 * in-memory cookie jar, timeouts, and the socket factory and hostname verifier from
 * SSLSocketClient. The fluent setters can then change the builder before one of the build methods
 * creates a client and a service. Each build call makes a new OkHttpClient from the current
 * builder, so later setter calls affect only later builds.
 */
package com.bralelio.net.request;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * In seconds; connect uses it directly, while read and write use twice this, giving 30 and 60
     * seconds.
     */
    private long defTimeOut = 30;
    private String baseUrl;
    /**
     * Replaced on every build call; only the latest Retrofit instance is kept.
     */
    private Retrofit mRetrofit;


    /**
     * Static, so every RetrofitClient instance shares the same cookies; keyed by the exact request
     * URL, so cookies saved for one URL are returned only for a request to an equal HttpUrl, query
     * included.
     */
    private static final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

    //管理cookie
    private CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            synchronized (cookieStore) {
                // Replaces any earlier list for the same URL instead of merging with it.
                cookieStore.put(url, cookies);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies;
            synchronized (cookieStore) {
                cookies = cookieStore.get(url);
            }
            // Returns an empty list rather than null when nothing was stored for the URL.
            return cookies != null ? cookies : new ArrayList<>();
        }
    };
    private OkHttpClient.Builder builder;


    public RetrofitClient(Context context, boolean isDebug) {
        builder = new OkHttpClient.Builder();
        // The logger is registered first, so it sees each request before interceptors added later
        // through addInterceptor change it.
        if (isDebug) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            addInterceptor(httpLoggingInterceptor);
        }
        cookieJar(cookieJar);
        writeTimeout(defTimeOut * 2, TimeUnit.SECONDS);
        connectTimeout(defTimeOut, TimeUnit.SECONDS);
        readTimeout(defTimeOut * 2, TimeUnit.SECONDS);
        sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.X509);
        hostnameVerifier(SSLSocketClient.getHostnameVerifier());
    }

    /***
     * 添加拦截器
     * @param interceptor
     */
    public RetrofitClient addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }

    /***
     * 保存cookie
     * @param cookieJar
     */
    public RetrofitClient cookieJar(CookieJar cookieJar) {
        builder.cookieJar(cookieJar);
        return this;
    }

    /**
     * This overload sets the write timeout, exactly as writeTimeout does.
     */
    public RetrofitClient cookieJar(long writeTimeOut, TimeUnit unit) {
        builder.writeTimeout(writeTimeOut, unit);
        return this;
    }

    /**
     * 链接超时
     *
     * @param connectTimeOut
     * @param unit
     * @return
     */
    public RetrofitClient connectTimeout(long connectTimeOut, TimeUnit unit) {
        builder.connectTimeout(connectTimeOut, unit);
        return this;
    }

    /**
     * 读取超时
     *
     * @param readTimeOut
     * @param unit
     * @return
     */
    public RetrofitClient readTimeout(long readTimeOut, TimeUnit unit) {
        builder.readTimeout(readTimeOut, unit);
        return this;
    }

    /**
     * 写入超时
     *
     * @param writeTimeOut
     * @param unit
     * @return
     */
    public RetrofitClient writeTimeout(long writeTimeOut, TimeUnit unit) {
        builder.writeTimeout(writeTimeOut, unit);
        return this;
    }

    /**
     * 设置socket工厂
     *
     * @param sslSocketFactory
     * @return
     */
    public RetrofitClient sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        return this;
    }

    public RetrofitClient hostnameVerifier(HostnameVerifier hostnameVerifier) {
        builder.hostnameVerifier(hostnameVerifier);
        return this;
    }

    /**
     * Must be called before build(Class), which reads this field; build(String) ignores it.
     */
    public void  setBaseUrl(String baseUrl) {
        this.baseUrl= baseUrl;
    }
    /**
     * Takes the base URL per call instead of from setBaseUrl.
     */
    public <T> T build(String baseUrl, Class<T> clazz) {
        // Uses createAsync, so each call is enqueued on OkHttp's own threads instead of running on
        // the subscribing thread.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createAsync())
                .client(builder.build())
                .build();
        return mRetrofit.create(clazz);
    }
    public <T> T build( Class<T> clazz) {
        // Uses create(), so the HTTP call runs synchronously on whichever thread subscribes, and
        // subscribeOn decides that thread.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();
        return mRetrofit.create(clazz);
    }

    //处理 接口会自己串的Int
    private void registerIntegerAdapter() {
        new GsonBuilder()
                .registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {
                    @Override
                    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            if (json.getAsJsonPrimitive().isNumber()) {
                                return json.getAsInt();
                            }
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        throw new JsonParseException("Invalid integer format");
                    }
                })
                .create();
    }


}
