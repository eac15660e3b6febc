/*
 * Gives empty bodies for the response, progress, failure and state callbacks of
 * OnLeRequestCallBack, so a subclass overrides only those it needs.
 */
package com.alvivik.wear.callback;

public abstract class OnAbsRequestBack<T> implements OnLeRequestCallBack<T> {
    @Override
    public void onLeResponse(T data) {

    }

    @Override
    public void onLeProgress(long total, long sent, long speed) {

    }

    @Override
    public void onLeFailure(int code, String msg) {

    }

    @Override
    public void onRequestState(int state) {

    }
}
