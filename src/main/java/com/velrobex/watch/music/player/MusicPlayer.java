/*
 * Drives one MediaPlayer for one source at a time and reports to a single OnPlayerListener.
 * setDataSource resets the player and prepares asynchronously, and onPrepared then either starts
 * playback or reports a paused state, depending on autoPlay. The prepared flag gates the queries
 * and play controls, so calls before preparation or after stop or error return 0 or do nothing,
 * and onPlay on an unprepared player prepares the remembered path again. While playing,
 * progressTask reposts itself on the main looper once a second with duration and position.
 */
package com.velrobex.watch.music.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * MediaPlayer 封装：setDataSource 异步准备，准备好后按 autoPlay 开始播放；
 * 播放中每秒回调一次进度。stop 之后再 onPlay 会重新准备同一个地址。
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    /**
     * Milliseconds between progress callbacks.
     */
    private static final long PROGRESS_TIME = 1000;
    private MediaPlayer mediaPlayer;
    private OnPlayerListener onPlayerListener;
    private String dataSource;
    /**
     * True from onPrepared until the next reset, stop, error or release; guards MediaPlayer calls
     * that are only valid once prepared.
     */
    private boolean prepared;
    private boolean autoPlay;
    /**
     * Main-looper handler, so progress callbacks run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling as soon as playback is paused, finished or unprepared; ticks
            // resume only when onPlay posts the task again.
            if (prepared && mediaPlayer.isPlaying()) {
                if (onPlayerListener != null) {
                    onPlayerListener.onPlayProgress(mediaPlayer, mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_TIME);
            }
        }
    };

    /**
     * context is unused; the MediaPlayer is created once here and reused for every source until
     * onRelease.
     */
    public MusicPlayer(Context context) {
        mediaPlayer = create();
    }

    private MediaPlayer create() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        return player;
    }

    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.onPlayerListener = onPlayerListener;
    }

    /**
     * @param path     本地文件路径或网络地址
     * @param autoPlay 准备好后是否直接播放
     */
    public void setDataSource(String path, boolean autoPlay) {
        handler.removeCallbacks(progressTask);
        // Read before reset, because after reset the player no longer reports playing and the
        // listener would never learn that the old track stopped.
        boolean wasPlaying = prepared && mediaPlayer.isPlaying();
        this.dataSource = path;
        this.autoPlay = autoPlay;
        // Cleared before reset so queries and progressTask leave the player alone until the new
        // source is prepared.
        prepared = false;
        mediaPlayer.reset();
        if (wasPlaying && onPlayerListener != null) {
            onPlayerListener.onPlay(mediaPlayer, false);
        }
        try {
            mediaPlayer.setDataSource(path);
            // Completion arrives in onPrepared, a later failure in onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (onPlayerListener != null) {
                onPlayerListener.onPlayError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (autoPlay) {
            // prepared is already true, so onPlay starts playback instead of preparing again.
            onPlay();
        } else if (onPlayerListener != null) {
            onPlayerListener.onPlay(mp, false);
        }
    }

    public void onPlay() {
        // After stop or error, prepare the remembered path again with autoPlay on; with no path
        // (never set, or after reset or release) nothing happens.
        if (!prepared) {
            //停止后重新准备
            if (dataSource != null) {
                setDataSource(dataSource, true);
            }
            return;
        }
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // Removing first keeps at most one task queued, so repeated starts never double the
            // tick rate.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
            if (onPlayerListener != null) {
                onPlayerListener.onPlay(mediaPlayer, true);
            }
        }
    }

    public void onPause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            if (onPlayerListener != null) {
                onPlayerListener.onPlay(mediaPlayer, false);
            }
        }
    }

    public void onStop() {
        handler.removeCallbacks(progressTask);
        if (prepared) {
            // A stopped MediaPlayer must be prepared again before start, hence prepared goes false
            // and the next onPlay re-prepares from dataSource.
            mediaPlayer.stop();
            prepared = false;
            if (onPlayerListener != null) {
                onPlayerListener.onPlay(mediaPlayer, false);
            }
        }
    }

    /**
     * Also forgets the path, so onPlay does nothing until setDataSource is called again; the
     * listener is not told.
     */
    public void onReset() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        dataSource = null;
        mediaPlayer.reset();
    }

    /**
     * After release the MediaPlayer cannot be used again, so this call ends the object's use.
     */
    public void onRelease() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        dataSource = null;
        mediaPlayer.release();
    }

    public void seekTo(long time) {
        if (prepared) {
            // Ignored until prepared; MediaPlayer takes the position as int milliseconds.
            mediaPlayer.seekTo((int) time);
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // prepared stays true, so a later onPlay restarts the finished track with start() without
        // preparing it again.
        handler.removeCallbacks(progressTask);
        if (onPlayerListener != null) {
            onPlayerListener.onPlay(mp, false);
            onPlayerListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTask);
        // An error leaves the player unprepared; the next onPlay prepares the same path again.
        prepared = false;
        if (onPlayerListener != null) {
            onPlayerListener.onPlayError(mp, what, extra);
        }
        //已处理，不再回调 onCompletion
        return true;
    }
}
