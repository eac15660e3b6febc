/*
 * Keeps one app-wide player that binds to MusicService and forwards playback, play-mode and
 * download requests to the service API, and also saves music records through MusiDBProvider.
 * Callers must call initialization or init with a Context first. Until onServiceConnected delivers
 * the API, every service-backed method returns 0, false or null, or does nothing. Events from the
 * service come in through onPlayListener, which reposts each one to the main looper and delivers
 * it first to the single listener and then to each registered listener. Downloads pick a cache
 * path by platform version, skip music already on disk, save the record once done, and report
 * progress and results on the main thread.
 */
package com.velrobex.watch.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.velrobex.watch.music.db.provider.MusiDBProvider;
import com.velrobex.watch.music.db.provider.MusicDBManager;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.notifcation.NotificationInf;
import com.velrobex.watch.music.service.MusicService;
import com.velrobex.watch.music.service.MusicServiceAPI;
import com.velrobex.watch.music.service.OnDownMusicListener;
import com.velrobex.watch.music.service.OnPlayMusicListener;
import com.velrobex.watch.music.service.PlayMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MTMusicPlayer {
    /**
     * Used only before Android R to build the download folder <external storage>/ikumi/music.
     */
    private static final String FILE_FOLDER_NAME = "ikumi";
    private static final String FILE_FOLDER2_NAME = "music";
    /**
     * Stays null until onServiceConnected runs, and is set back to null on disconnect; every
     * forwarding method checks it first.
     */
    private MusicServiceAPI mService;
    private boolean isBond = false;
    /**
     * Holds the Context passed to init; relese and the Android R and later download branch read it
     * through get().
     */
    private WeakReference<Context> weakReference;
    /**
     * Copy-on-write, so a dispatch loop walks a snapshot while listeners are added or removed from
     * other code.
     */
    private List<OnPlayMusicListener> onPlayListeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so every listener callback posted here runs on the UI thread;
     * relese and onServiceDisconnected drop its pending posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private MusiDBProvider dbProvider;
    /**
     * Handed to the service when the binding connects, so it must be set before the connection
     * completes to take effect.
     */
    private NotificationInf inf;

    public static void initialization(Context context) {
        music().init(context);
    }

    /**
     * setInf runs before init, so inf is already set when onServiceConnected passes it to the
     * service.
     */
    public static void initialization(Context context, NotificationInf inf) {
        music().setInf(inf);
        music().init(context);
    }

    /**
     * The holder class is initialised on the first call, which creates the single instance lazily
     * under the JVM's class-init locking.
     */
    public static MTMusicPlayer music() {
        return SingleHolder.INSTANCE;
    }

    private static final class SingleHolder {
        public static final MTMusicPlayer INSTANCE = new MTMusicPlayer();
    }

    public void setInf(NotificationInf inf) {
        this.inf = inf;
    }

    /**
     * Each call replaces the stored Context and creates a new dbProvider, but bindService runs
     * only while isBond is false.
     */
    public void init(Context context) {
        weakReference = new WeakReference<>(context);
        // The database manager is initialised with the Context before the provider is created.
        MusicDBManager.getInstance().init(context);
        dbProvider = new MusiDBProvider();
        // isBond turns true once bindService succeeds. This guard therefore also skips binding
        // while a connection is pending.
        if (!isBond)
            isBond = context.bindService(new Intent(context, MusicService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clears queued callbacks in every case, but unbinds only if a binding had been
     * registered.
     */
    public void relese() {
        // Any listener dispatch already posted but not yet run is discarded, so listeners may miss
        // the last events.
        handler.removeCallbacksAndMessages(null);
        if (isBond) {
            weakReference.get().unbindService(connection);
            isBond = false;
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder returns the API and receives onPlayListener and inf, so from here on the
            // service reports events through this class.
            mService = ((MusicService.MusicBinder) service).getService(onPlayListener, inf);
            isBond = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // From here the service-backed methods fall back to their defaults. Queued
            // notifications are dropped, so none reach listeners after the disconnect.
            mService = null;
            handler.removeCallbacksAndMessages(null);
        }
    };

    public long getAtoDuration() {
        if (mService == null) {
            return 0L;
        }
        return mService.getAtoDuration();
    }

    public long getAtoPosition() {
        if (mService == null) {
            return 0L;
        }
        return mService.getAtoPosition();
    }

    /**
     * Like the other forwarding methods, this does nothing while unbound, so calls made before the
     * connection completes are lost rather than queued.
     */
    public void onSwitchPlay() {
        if (mService == null) {
            return;
        }
        mService.onSwitchPlay();
    }

    public void onPlay() {
        if (mService == null) {
            return;
        }
        mService.onPlay();
    }

    public void onPause() {
        if (mService == null) {
            return;
        }
        mService.onPause();
    }

    public void onStop() {
        if (mService == null) {
            return;
        }
        mService.onStop();
    }

    public void onPrePlay() {
        if (mService == null) {
            return;
        }
        mService.onPrePlay();
    }

    public void onNextPlay() {
        if (mService == null) {
            return;
        }
        mService.onNextPlay();
    }

    public void onClose() {
        if (mService == null) {
            return;
        }
        mService.onClose();
    }

    public void seekTo(int pos) {
        if (mService == null) {
            return;
        }
        mService.seekTo(pos);
    }

    public boolean isPlaying() {
        if (mService == null) {
            return false;
        }
        return mService.isPlaying();
    }

    public boolean isPlaying(Music music) {
        if (mService == null) {
            return false;
        }
        return mService.isPlaying(music);
    }

    public boolean onIsPlaying() {
        if (mService == null) {
            return false;
        }
        return mService.onIsPlaying();
    }

    public Music getCurrentMusic() {
        if (mService == null) {
            return null;
        }
        return mService.getCurrentMusic();
    }

    /**
     * Returns null while unbound, so callers must handle a missing mode.
     */
    public PlayMode getPlayMode() {
        if (mService == null) {
            return null;
        }
        return mService.getMode();
    }

    public void switchPlayMode() {
        if (mService == null) {
            return;
        }
        mService.switchPlayMode();
    }

    public void switchPlayMode(int modeValue) {
        if (mService == null) {
            return;
        }
        mService.switchPlayMode(modeValue);
    }

    public long getDuration() {
        if (mService == null) {
            return 0;
        }
        return mService.getDuration();
    }

    public long getCurrentPosition() {
        if (mService == null) {
            return 0;
        }
        return mService.getCurrentPosition();
    }

    /**
     * A file path set on the Music decides by file existence alone, and the database is not read.
     * Only an empty path leads to the stored record. Example: empty path, stored record with path
     * "/m/7.mp3" that exists, result true.
     */
    public boolean isDownMusic(Music music) {
        if (!TextUtils.isEmpty(music.getFilepath())) {
            return new File(music.getFilepath()).exists();
        }

        Music temp = dbProvider.queryMusic(music);
        if (temp == null) {
            return false;
        }

        if (TextUtils.isEmpty(temp.getFilepath())) {
            return false;
        }
        return new File(temp.getFilepath()).exists();
    }

    /**
     * While unbound, getCurrentMusic gives null, but the overload reports failure code 12 before
     * it touches the music, so the null is never dereferenced.
     */
    public void onDownMusic(OnDownMusicListener listener) {
        onDownMusic(getCurrentMusic(), listener);
    }


    /**
     * Code 12 is reported both when the service is unbound and when the music is already
     * downloaded, so the listener cannot tell the two cases apart.
     */
    public void onDownMusic(Music music, OnDownMusicListener listener) {
        if (mService == null) {
            if (listener != null)
                listener.onFail(12, new Throwable("down music"));
            return;
        }
        String cache = null;
        // On Android R and later the file goes under the app-private path returned by
        // getFileStreamPath. The file is named by id, so id 42 becomes ".../42.mp3".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            File file = weakReference.get().getFileStreamPath(Environment.DIRECTORY_MUSIC);
            File loadFile = new File(file, music.getId() + ".mp3");
            cache = loadFile.getPath();
        } else {
            // On older versions the shared folder is created if missing; the file name again is id
            // plus ".mp3".
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + FILE_FOLDER_NAME, FILE_FOLDER2_NAME);
            if (!file.exists()) {
                file.mkdirs();
            }
            File loa = new File(file, music.getId() + ".mp3");
            cache = loa.getPath();
        }
        // The check runs before setFilepath, so it judges by the music's earlier path or by its
        // stored record, not by the new cache path.
        if (isDownMusic(music)) {
            if (listener != null)
                listener.onFail(12, new Throwable("down music"));
            return;
        }
        // The caller's Music object is changed here, so it carries the new path even if the
        // download later fails.
        music.setFilepath(cache);
        // The service may call this wrapper on any thread; each callback is reposted to the
        // main-looper handler before it reaches the caller's listener.
        mService.onDownMusic(music, new OnDownMusicListener() {
            @Override
            public void onProgress(final long total, final long current, final long speed) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onProgress(total, current, speed);
                    }
                });

            }

            @Override
            public void onComplete(final Music music, final String filePath) {
                // The record is saved on the callback's own thread before the post is queued, so
                // it is already stored when the caller's onComplete runs.
                onSaveMusic(music);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onComplete(music, filePath);
                    }
                });
            }

            @Override
            public void onFail(final int code, final Throwable throwable) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onFail(code, throwable);
                    }
                });
            }
        });
    }


    /**
     * Forwards the whole list plus the start index; the overload with isPlay passes the flag on as
     * well.
     */
    public void onPlayMusic(List<Music> musicList, int position) {
        if (mService == null) {
            return;
        }
        mService.onPlayMusics(musicList, position);
    }

    public void onPlayMusic(List<Music> musicList, int position, boolean isPlay) {
        if (mService == null) {
            return;
        }
        mService.onPlayMusics(musicList, position, isPlay);
    }

    public void onPlayMusic(Music music) {
        if (mService == null) {
            return;
        }
        mService.onPlayMusic(music);
    }

    public void onPlayMusic(Music music, boolean isPlay) {
        if (mService == null) {
            return;
        }
        mService.onPlayMusic(music, isPlay);
    }

    /**
     * The single listener is notified before the list, and a new call to setOnPlayMusicListener
     * replaces it.
     */
    private OnPlayMusicListener onPlayMusicListener;

    public void setOnPlayMusicListener(OnPlayMusicListener listener) {
        this.onPlayMusicListener = listener;
    }

    /**
     * The contains check keeps duplicates out, so a listener added twice still gets each event
     * once.
     */
    public void addOnPlayMusicListener(OnPlayMusicListener listener) {
        if (!onPlayListeners.contains(listener)) {
            onPlayListeners.add(listener);
        }
    }

    public void removeOnPlayMusicListener(OnPlayMusicListener listener) {
        onPlayListeners.remove(listener);
    }

    /**
     * Also called by the download completion wrapper, so a finished download is stored without any
     * action by the caller.
     */
    public void onSaveMusic(Music music) {
        dbProvider.insertMusic(music);
    }

    public void onDeleteMusic(Music music) {
        dbProvider.delete(music);
    }

    /**
     * A null or empty list returns at once without touching the provider.
     */
    public void deleteList(List<Music> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        dbProvider.deleteList(list);
    }

    public List<Music> queryAllMusics() {
        return dbProvider.queryAllMusics();
    }

    /**
     * Passed to the service on connect. Each callback copies its arguments into finals and posts
     * one runnable, so delivery keeps the order of the posts on the main thread.
     */
    private OnPlayMusicListener onPlayListener = new OnPlayMusicListener() {
        @Override
        public void onPlay(final boolean isPlay, final Music music) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null)
                        onPlayMusicListener.onPlay(isPlay, music);
                    // Iteration walks the copy-on-write snapshot; the lock only serialises loops
                    // that also sync on this list.
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null)
                                listener.onPlay(isPlay, music);
                        }
                    }
                }
            });

        }

        @Override
        public void onPlayMode(final PlayMode mode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null)
                        onPlayMusicListener.onPlayMode(mode);
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null)
                                listener.onPlayMode(mode);
                        }
                    }
                }
            });
        }

        @Override
        public void onPrePlay() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null)
                        onPlayMusicListener.onPrePlay();
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null)
                                listener.onPrePlay();
                        }
                    }
                }
            });

        }

        @Override
        public void onNextPlay() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null)
                        onPlayMusicListener.onNextPlay();
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null)
                                listener.onNextPlay();
                        }
                    }
                }
            });
        }

        @Override
        public void onClose() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null)
                        onPlayMusicListener.onClose();
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null)
                                listener.onClose();
                        }
                    }
                }
            });
        }

        // One runnable is posted per progress update, so frequent updates from the service mean as
        // many main-thread tasks.
        @Override
        public void onProgress(final long duration, final long position) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null)
                        onPlayMusicListener.onProgress(duration, position);
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null)
                                listener.onProgress(duration, position);
                        }
                    }
                }
            });
        }

        @Override
        public void onCompletion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null)
                        onPlayMusicListener.onCompletion();
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null)
                                listener.onCompletion();
                        }
                    }
                }
            });
        }

        // Errors follow the same order as the other events: the single listener first, then each
        // registered listener.
        @Override
        public void onError(final int err, final Throwable throwable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null)
                        onPlayMusicListener.onError(err, throwable);
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null)
                                listener.onError(err, throwable);
                        }
                    }
                }
            });
        }
    };
}
