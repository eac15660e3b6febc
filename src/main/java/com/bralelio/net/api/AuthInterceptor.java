/*
 * An OkHttp interceptor that passes each request down the chain, returns any reply that is not 401
 * unchanged, and turns a 401 into a TokenException.
 */
package com.bralelio.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.bralelio.net.exception.TokenException;
import com.bralelio.net.session.ISession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 服务器回 401 表示 token 失效：有 token 时通知 session.onTokenLose()，并以 TokenException 结束请求
 */
public class AuthInterceptor implements Interceptor {
    public static final int CODE_TOKEN_LOSE = 401;

    private Context context;
    private ISession session;

    public AuthInterceptor(Context context, ISession session) {
        this.context = context;
        this.session = session;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == CODE_TOKEN_LOSE) {
            // The 401 response is never returned, so it is closed here to release its body and
            // connection.
            response.close();
            // Only a held token is lost; without one the request just fails.
            if (session != null && !TextUtils.isEmpty(session.getToken())) {
                session.onTokenLose();
            }
            // Thrown for every 401, including when no token was held, so callers always see the
            // failure.
            throw new TokenException(CODE_TOKEN_LOSE, "token lose");
        }
        return response;
    }
}
