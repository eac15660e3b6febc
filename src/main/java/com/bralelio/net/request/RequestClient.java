/*
 * RetrofitClient subclass whose only addition is a baseUrl setter that returns this, so setup
 * calls can be chained.
 */
package com.bralelio.net.request;

import android.content.Context;

/**
 * OkHttp + Retrofit 工厂：RetrofitClient 加上链式设置 baseUrl
 */
public class RequestClient extends RetrofitClient {

    public RequestClient(Context context, boolean isDebug) {
        super(context, isDebug);
    }

    public RequestClient baseUrl(String baseUrl) {
        setBaseUrl(baseUrl);
        return this;
    }
}
