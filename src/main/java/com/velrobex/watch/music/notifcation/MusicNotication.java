/*
 * Builds the media playback notification for a Service and keeps a MediaSession in step with it.
 * init must run first: it creates the channel on Android O and later, plus the session that
 * setOnCallback, build and cancel use. upNotifyMusic and upNotifyPlayMode store the latest song,
 * play state, position, duration, size and mode, then return a built Notification, which the
 * caller posts with notify. Each button is a PendingIntent that starts the same service class with
 * one of the action strings.
 */
package com.velrobex.watch.music.notifcation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;

import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.PlayMode;

/**
 * 播放通知（MediaStyle）：播放模式、上一首、播放/暂停、下一首、关闭。
 * 按钮以 "com.music.action.*" 启动服务，由 MusicService.commandIntent 处理；
 * 锁屏、耳机按键等媒体控制经 MediaSession 回调 setOnCallback 给的 Callback。
 */
public class MusicNotication {
    /**
     * A fixed id, so notify replaces the previous notification and cancel removes it.
     */
    public static final int NOTIFY_ID = 291;
    public static final String ACTION_MODE = "com.music.action.mode";
    public static final String ACTION_PAUSE = "com.music.action.pause";
    public static final String ACTION_PLAY = "com.music.action.play";
    public static final String ACTION_NEXT = "com.music.action.next";
    public static final String ACTION_PRE = "com.music.action.pre";
    public static final String ACTION_CLOSE = "com.music.action.close";
    private Service service;
    private NotificationInf inf;
    private NotificationManager manager;
    private MediaSessionCompat mediaSession;
    /**
     * The last song shown. It is null until upNotifyMusic gets a song and again after release, and
     * while null, upNotifyPlayMode returns null.
     */
    private Music music;
    private boolean isPlay;
    private long position;
    private long duration;
    private long size;
    /**
     * Mode used by build until upNotifyPlayMode sets another.
     */
    private PlayMode mode = PlayMode.MUSIC_MODEL_LOOP;

    public MusicNotication(Service service) {
        this.service = service;
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void init(NotificationInf inf) {
        this.inf = inf;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW keeps the channel silent. Channels do not exist below O, so this step
            // is skipped there.
            NotificationChannel channel = new NotificationChannel(inf.getChanneId(), inf.getName(), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(inf.getDescription());
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
        // The session starts active, so media buttons reach the callback before the first song is
        // shown.
        mediaSession = new MediaSessionCompat(service, "MusicService");
        mediaSession.setActive(true);
    }

    public void setOnCallback(MediaSessionCompat.Callback callback) {
        mediaSession.setCallback(callback);
    }

    public Notification upNotifyMusic(Music music, boolean isPlay, long position, long duration, long size) {
        // A null song returns null without changing any stored state.
        if (music == null) {
            return null;
        }
        this.music = music;
        this.isPlay = isPlay;
        this.position = position;
        this.duration = duration;
        this.size = size;
        return build();
    }

    /**
     * 还没有显示过歌曲时返回 null
     */
    public Notification upNotifyPlayMode(PlayMode mode) {
        // The mode is kept even without a song, so the next upNotifyMusic shows it.
        this.mode = mode;
        if (music == null) {
            return null;
        }
        return build();
    }

    public void notify(Notification notification) {
        manager.notify(NOTIFY_ID, notification);
    }

    public void cancel() {
        manager.cancel(NOTIFY_ID);
        // Deactivating stops the session receiving media buttons until build activates it again.
        if (mediaSession != null) {
            mediaSession.setActive(false);
        }
    }

    public void release() {
        cancel();
        music = null;
        if (mediaSession != null) {
            mediaSession.release();
        }
    }

    private Notification build() {
        // Reactivated here because cancel may have deactivated it.
        mediaSession.setActive(true);
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getName())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getArtist())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, size)
                .build());
        // Position is reported at speed 1, so system controls can advance the progress on their
        // own.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(isPlay ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, position, 1f)
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SEEK_TO)
                .build());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, inf.getChanneId())
                .setSmallIcon(inf.getSmallIcon())
                .setLargeIcon(BitmapFactory.decodeResource(service.getResources(), inf.getLargeIcon()))
                .setContentTitle(music.getName() != null ? music.getName() : inf.getTitle())
                .setContentText(music.getArtist())
                .setContentIntent(inf.getContentIntent())
                .setDeleteIntent(action(ACTION_CLOSE))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setOngoing(isPlay)
                .addAction(modeIcon(mode), service.getString(R.string.music_action_mode), action(ACTION_MODE))
                .addAction(R.drawable.music_ic_pre, service.getString(R.string.music_action_pre), action(ACTION_PRE))
                .addAction(isPlay ? R.drawable.music_ic_pause : R.drawable.music_ic_play,
                        service.getString(isPlay ? R.string.music_action_pause : R.string.music_action_play),
                        action(isPlay ? ACTION_PAUSE : ACTION_PLAY))
                .addAction(R.drawable.music_ic_next, service.getString(R.string.music_action_next), action(ACTION_NEXT))
                .addAction(R.drawable.music_ic_close, service.getString(R.string.music_action_close), action(ACTION_CLOSE))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(1, 2, 3));
        return builder.build();
    }

    public static int modeIcon(PlayMode mode) {
        switch (mode) {
            case MUSIC_MODEL_ORDER:
                return R.drawable.music_ic_mode_order;
            case MUSIC_MODEL_SINGLE:
                return R.drawable.music_ic_mode_single;
            case MUSIC_MODEL_RANDOM:
                return R.drawable.music_ic_mode_random;
            // Any mode not listed above, loop included, uses the loop icon.
            default:
                return R.drawable.music_ic_mode_loop;
        }
    }

    private PendingIntent action(String action) {
        // Targets the service's own class, so each button's intent returns to the service that
        // owns this notification.
        Intent intent = new Intent(service, service.getClass()).setAction(action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Each action uses its hashCode as the request code. FLAG_UPDATE_CURRENT refreshes an
        // existing PendingIntent for the same action instead of creating another.
        return PendingIntent.getService(service, action.hashCode(), intent, flags);
    }
}
