package com.bralelio.net.download;

/**
 * 下载回调，在下载线程上调用
 */
public interface OnDownLoadListener<T> {
    void onDownSuccess(DownLoadinfo info, T extra);

    /**
     * @param total   文件总长度（未知时为 -1）
     * @param current 已下载长度
     * @param speed   每秒字节数
     */
    void onDownProgress(long total, long current, long speed);

    void onDownFailed(int code, Throwable throwable);
}
