/*
 * An OkHttp interceptor that copies every entry of the session's header map onto each outgoing
 * request before passing it down the chain. The map is read again on every call, so a header
 * change in the session applies from the next request on.
 */
package com.bralelio.net.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bralelio.net.session.ISession;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    private ISession session;
    private boolean debug;

    public TokenInterceptor(ISession session,boolean debug) {
        this.session = session;
        this.debug = debug;
    }

    /**
     * Leaves debug false, so the second key-name log in intercept is skipped.
     */
    public TokenInterceptor(ISession session) {
        this.session = session;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // With a null session, the request goes on unchanged apart from being rebuilt.
        if (session != null) {
            Map<String, String> heads = session.getHeads();
            // only header names are logged, values may carry the session token
            Log.e("debugNet", new Gson().toJson(heads == null ? null : heads.keySet()));
            if (heads != null && heads.size() > 0) {
                // Blank names are skipped and null values are sent as an empty string. addHeader
                // appends, so a header with the same name already on the request stays beside the
                // new one.
                for (String key : heads.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        String value = heads.get(key);
                        value = value == null ? "" : value;
                        builder.addHeader(key, value);
                    }
                }
            }
            if(debug)
                Log.e("heads: ","="+new Gson().toJson(heads == null ? null : heads.keySet()));
        }
        Request mRequest = builder.method(request.method(), request.body()).build();
        return chain.proceed(mRequest);
    }
}
