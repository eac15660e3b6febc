/*
 * A handle returned by DownLoadClient.downLoad for stopping a download.
 */
package com.bralelio.net.download;

/**
 * 下载任务，用于取消下载
 */
public interface DownLoadTask {
    /**
     * When the URL was rejected, this does nothing.
     */
    void cancel();
}
