package com.velrobex.watch.music.service;

import com.velrobex.watch.music.model.Music;

/**
 * 音乐下载回调
 */
public interface OnDownMusicListener {
    /**
     * @param total   文件总长度（未知时为 -1）
     * @param current 已下载长度
     * @param speed   每秒字节数
     */
    void onProgress(long total, long current, long speed);

    void onComplete(Music music, String filePath);

    void onFail(int code, Throwable throwable);
}
