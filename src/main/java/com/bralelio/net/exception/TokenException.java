package com.bralelio.net.exception;

import java.io.IOException;

/**
 * Token 失效（服务器回 401）。AuthInterceptor 抛出，ISubscriber 把 code 交给 onFailed。
 * It is an IOException, so an OkHttp interceptor may throw it and Retrofit hands it to onError.
 */
public class TokenException extends IOException {
    private int code;

    public TokenException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
