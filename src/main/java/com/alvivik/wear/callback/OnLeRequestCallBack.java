package com.alvivik.wear.callback;

/**
 * 请求结果回调: the reply matched to a request, write progress, failure or link state.
 */
public interface OnLeRequestCallBack<T> {

    void onLeResponse(T data);

    void onLeProgress(long total, long sent, long speed);

    void onLeFailure(int code, String msg);

    void onRequestState(int state);
}
