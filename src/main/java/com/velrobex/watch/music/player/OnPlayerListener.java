/*
 * Events MusicPlayer raises: play or pause state, end of track, errors with MediaPlayer what/extra
 * codes, and progress in milliseconds.
 */
package com.velrobex.watch.music.player;

import android.media.MediaPlayer;

/**
 * MusicPlayer 回调给 MusicService
 */
public interface OnPlayerListener {
    void onPlay(MediaPlayer mp, boolean isPlaying);

    void onCompletion(MediaPlayer mp);

    void onPlayError(MediaPlayer mp, int what, int extra);

    void onPlayProgress(MediaPlayer mp, long duration, long position);
}
