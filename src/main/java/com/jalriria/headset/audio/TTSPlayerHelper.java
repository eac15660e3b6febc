/*
 * Plays one MediaPlayer at a time. playAudio stops and releases the current player, then prepares
 * and starts a new one from a path or URL and stores it as current. stopAudio, or natural
 * completion, releases the player. Both methods and the completion listener lock the helper, so
 * the current-player field changes under one lock.
 */
package com.jalriria.headset.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;

import com.jalriria.headset.log.Logger;

/**
 * 播放合成的语音（文件路径或网址），同一时间只播一个
 */
public class TTSPlayerHelper {

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private static final TTSPlayerHelper helper = new TTSPlayerHelper();

    private MediaPlayer mediaPlayer;

    private TTSPlayerHelper() {
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static TTSPlayerHelper getInstance() {
        return helper;
    }

    /**
     * 播放前先停止正在播放的
     */
    public synchronized void playAudio(String path) {
        stopAudio();
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> {
                synchronized (TTSPlayerHelper.this) {
                    // Compares identity, so the completion of an older player cannot clear a newer
                    // current one.
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                }
                // Released outside the lock; the field has already been cleared if this player was
                // still the current one.
                mp.release();
            });
            // prepare blocks the calling thread while the helper's lock is held; for a URL it
            // waits until enough data has loaded.
            player.prepare();
            player.start();
            // Stored only after start succeeds, so a failure never leaves a broken player as the
            // current one.
            mediaPlayer = player;
        } catch (Exception e) {
            if (player != null) {
                player.release();
            }
            Logger.log("播放失败 " + path + " : " + e);
        }
    }

    public synchronized void stopAudio() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states; catching it lets
                // release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
