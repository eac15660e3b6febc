package com.alvivik.wear.core;

/**
 * 发送句柄, to cancel a send.
 */
public interface LeCall {

    void cancel();
}
