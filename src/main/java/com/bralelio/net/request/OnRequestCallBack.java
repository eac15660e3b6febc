package com.bralelio.net.request;

/**
 * 请求结果回调，成功时收到 ResultBody 的 data
 */
public interface OnRequestCallBack<T> {
    void onSuccess(T t);

    void onFailed(int code, Throwable throwable);
}
