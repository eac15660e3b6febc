/*
 * Handle a caller keeps to stop a request already started.
 */
package com.bralelio.net.request;

/**
 * 请求任务，用于取消请求
 */
public interface RequestTask {
    void cancel();
}
