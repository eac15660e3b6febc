/*
 * Listener for the bytes ProgressRequestBody writes, its write failure and its completion.
 */
package com.bralelio.net.request;

/**
 * ProgressRequestBody 的写入进度
 */
public interface OnUpLoadListener {
    void onProgress(long current, long length, long speed);

    void onFail(int code, Throwable err);

    void onComplete(String object);
}
