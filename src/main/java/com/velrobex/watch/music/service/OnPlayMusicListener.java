/*
 * Player events for screens: play state with the current song, previous and next, completion,
 * close, errors, mode changes and progress.
 */
package com.velrobex.watch.music.service;

import com.velrobex.watch.music.model.Music;

/**
 * 播放状态回调（MTMusicPlayer 转到主线程）
 */
public interface OnPlayMusicListener {
    void onPlay(boolean isPlay, Music music);

    void onPrePlay();

    void onNextPlay();

    void onCompletion();

    void onClose();

    void onError(int code, Throwable throwable);

    /**
     * Called with the new mode after it has changed.
     */
    void onPlayMode(PlayMode mode);

    /**
     * @param duration 总时长（毫秒）
     * @param position 当前位置（毫秒）
     */
    void onProgress(long duration, long position);
}
