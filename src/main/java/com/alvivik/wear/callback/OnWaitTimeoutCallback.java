/*
 * Reports a queued request, by id, whose reply did not arrive in time.
 */
package com.alvivik.wear.callback;

import com.alvivik.wear.core.QueueEnty;

/**
 * 等待应答超时回调
 */
public interface OnWaitTimeoutCallback {

    void onWaitTimeout(long id, QueueEnty entity);
}
