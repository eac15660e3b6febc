package com.alvivik.wear.core;

import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnWaitTimeoutCallback;

/**
 * 请求队列: requests waiting for their reply, by id.
 */
public abstract class DataQueue<T> {

    public abstract long offer(T data, OnWaitTimeoutCallback onWaitTimeoutCallback, OnLeRequestCallBack onLeRequestCallBack);

    public abstract long offer(long id, T data, OnWaitTimeoutCallback onWaitTimeoutCallback, OnLeRequestCallBack onLeRequestCallBack);

    public abstract long offer(long id, boolean needTimeout, long timeOut, T data, OnWaitTimeoutCallback onWaitTimeoutCallback, OnLeRequestCallBack onLeRequestCallBack);

    /** Hands a reply to the request waiting for it. */
    public abstract void compareAndTake(T result);

    public abstract void remove(long id);
}
