/*
 * Runs a bound Android service that keeps a queue of Music items and drives a MusicPlayer through
 * it on behalf of a client. A client binds, calls MusicBinder.getService with its listener and
 * notification info, then loads tracks with onPlayMusics, onPlayMusic or addMusic; onPlay(Music,
 * int, boolean) records the current track and index and hands the URI to the player. The player
 * reports back through the OnPlayerListener callbacks, which update the atomic state flags,
 * refresh the foreground notification, request audio focus and forward events to the client
 * listener. Skip and auto-advance choose the next index from the current PlayMode, which
 * CachePlayMusic persists. Start intents, media-session buttons, audio focus changes and the media
 * receiver all feed the same play, pause and skip methods. The notification object is created only
 * in getService, so every path that touches it expects a client to have bound first.
 */
package com.velrobex.watch.music.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;
import com.velrobex.watch.music.notifcation.MusicNotication;
import com.velrobex.watch.music.notifcation.NotificationInf;
import com.velrobex.watch.music.player.MusicPlayer;
import com.velrobex.watch.music.player.OnPlayerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class MusicService extends Service implements MusicServiceAPI, OnPlayerListener {
    /**
     * Error code passed to OnPlayMusicListener.onError for a bad list or index, a track with an
     * empty URI, and player errors.
     */
    public static final int MUSIC_PLAY_ERROR = 18;
    public static final int MUSIC_PATH_ERROR = 19;
    private static final String TAG = "MusicService: ";
    private MusicPlayer musicPlayer;
    private List<Music> musicQueue = new ArrayList<>();
    /**
     * Index into musicQueue of the track last handed to the player; onDestroy sets it to -1.
     */
    private int mCurrentIndex;
    private Music mCurrentMusic;
    private PlayMode mode = PlayMode.MUSIC_MODEL_LOOP;
    /**
     * switchPlayMode indexes this array with mode.ordinal()+1, so it relies on the array being in
     * ordinal order.
     */
    private PlayMode playModes[];
    /**
     * Main-thread handler used to post notification updates; onDestroy removes anything still
     * pending.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    //music state
    private AtomicBoolean isClose=new AtomicBoolean(false);
    /**
     * Mirrors the playing state the player last reported through onPlay; onIsPlaying returns this,
     * while isPlaying() asks the player directly.
     */
    private AtomicBoolean isPlaying=new AtomicBoolean(false);
    /**
     * True after the user pauses through onSwitchPlay, so that regaining audio focus does not
     * resume a track the user stopped.
     */
    private AtomicBoolean isStop=new AtomicBoolean(false);
    //current Progress
    private AtomicLong atoDuration=new AtomicLong(0);
    /**
     * Together with atoDuration, holds the last progress report; reset to 0,0 when a new source is
     * set and in onDestroy.
     */
    private AtomicLong atoPosition=new AtomicLong(0);
    private MusicBinder musicBinder=new MusicBinder();
    /**
     * Time of the last accepted start command, used for the 500 ms debounce in onStartCommand.
     */
    private long firstTime=0;
    private OnPlayMusicListener onPlayMusicListener;
    private MusicNotication notication;
    private MediaBroadReceiver receiver;
    private PowerManager.WakeLock wakeLock;
    private CachePlayMusic cachePlayMusic;
    //Audio Manger
    private AudioManager manager;
    /**
     * Resumes on focus gain unless closed or paused by the user; every kind of loss, including
     * transient and duckable ones, pauses instead of lowering volume.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener=new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange){
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (!isClose.get()&&!isStop.get()){
                        onPlay();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (isPlaying()&&!isClose.get()&&!isStop.get()){
                        onPause();
                    }
                    break;
            }
        }
    };
    //MediaSession
    private MediaSessionCompat.Callback callback=new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onPlay() {
            onSwitchPlay();
        }

        @Override
        public void onPause() {
            onSwitchPlay();
        }

        @Override
        public void onSkipToNext() {
            onNextPlay();
        }

        @Override
        public void onSkipToPrevious() {
            onPrePlay();
        }

        @Override
        public void onStop() {
            MusicService.this.onStop();
        }

        @Override
        public void onSeekTo(long position) {
            // Position is narrowed from long to int for seekTo.
            seekTo((int) position);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return musicBinder;
    }

    public class MusicBinder extends Binder{
       /**
        * Stores the listener and builds the notification; calling again replaces both. Only the
        * content intent comes from the caller's info; channel, texts and icons are set in
        * initNotification.
        */
       public  MusicServiceAPI getService(OnPlayMusicListener onPlayMusicListener, NotificationInf inf){
           MusicService.this.onPlayMusicListener=onPlayMusicListener;
           initNotification(inf);
           return MusicService.this;
       }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The saved play mode is restored before the player and receiver are set up.
        cachePlayMusic=new CachePlayMusic(getSharedPreferences("cachemusic", MODE_PRIVATE));
        playModes=PlayMode.getModes();
        mode=cachePlayMusic.getPlayMode( );
        init();
        musicPlayer=new MusicPlayer(this);
        musicPlayer.setOnPlayerListener(this);
        // Pauses only when the receiver reports becomingNoisy; other changes are ignored.
        receiver=new MediaBroadReceiver(new MediaBroadReceiver.OnMediaListener() {
            @Override
            public void onChanged(boolean becomingNoisy) {
                if (becomingNoisy){
                    onPause();
                }
            }
        });
        MediaBroadReceiver.registerReceiver(this,receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Commands arriving within 500 ms of the last accepted one are dropped, e.g. accepted at
        // 1000 ms, then one at 1300 ms is ignored; firstTime moves only when a command is
        // accepted. START_NOT_STICKY keeps the system from restarting the service after it is
        // killed.
        if ((System.currentTimeMillis()-firstTime)>500){
            if (intent!=null){
                commandIntent(intent);
            }
            firstTime=System.currentTimeMillis();
        }
        return START_NOT_STICKY;
    }

    /**
     * Maps action strings to controls; pause and play both toggle, and unmatched actions do
     * nothing.
     */
    public void commandIntent(Intent intent){
        String action = intent.getAction();
        switch (action){
            case "com.music.action.mode":
                switchPlayMode();
                break;
            case "com.music.action.pause":
                onSwitchPlay();
                break;
            case "com.music.action.play":
                onSwitchPlay();
                break;
            case "com.music.action.next":
                onNextPlay();
                break;
            case "com.music.action.pre":
                onPrePlay();
                break;
            case "com.music.action.close":
                onClose();
                break;
        }
    }

    private void init(){
           manager=(AudioManager)getSystemService(AUDIO_SERVICE);
    }

    private void initNotification(NotificationInf info){
        NotificationInf inf=new NotificationInf();
        inf.setChanneId("MusicId");
        inf.setName(getString(R.string.musci_name));
        inf.setDescription(getString(R.string.musci_descr));
        inf.setTitle(getString(R.string.musci_name));
        inf.setSmallIcon(R.mipmap.notify_icon);
        inf.setLargeIcon(R.mipmap.music_defualt_disc_img);
        inf.setContentIntent(info.getContentIntent());
        notication=new MusicNotication(this);
        notication.init(inf);
        notication.setOnCallback(callback);
    }

    /**
     * Requests lasting focus on the music stream; called each time the player reports it started
     * playing.
     */
    private void requestAudioFocus(){
        manager.isMusicActive();
        manager.requestAudioFocus(audioFocusChangeListener,AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Releases the player, empties the queue and resets the in-memory mode (the saved mode is left
     * as is), then frees the wake lock, pending notification posts, receiver and audio focus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        musicPlayer.onRelease();
        mCurrentMusic=null;
        musicQueue.clear();
        mCurrentMusic=null;
        mCurrentIndex=-1;
        mode=PlayMode.MUSIC_MODEL_LOOP;
        if (wakeLock!=null){
            wakeLock.release();
        }
        setCurrentPosition(0,0);
        handler.removeCallbacksAndMessages(null);
        notication.release();
        MediaBroadReceiver.unregisterReceiver(this,receiver);
        manager.abandonAudioFocus(audioFocusChangeListener);
    }

    /**
     * Creates and acquires a partial wake lock once; while one exists, later calls do nothing, and
     * onDestroy releases it.
     */
    private void acquireWakeLock(){
        if (wakeLock==null){
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock=powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE,MusicService.class.getName());
            if (wakeLock!=null){
                wakeLock.acquire();
            }
        }
    }

    @Override
    public void onPlayMusics(List<Music> musics, int index) {
         onPlayMusics(musics,index,true);
    }

    @Override
    public void onPlayMusics(List<Music> musics, int index, boolean autoPlay) {
         // A null list or an index outside 0..size-1 is reported and the current queue is left
         // untouched, e.g. index 3 with 3 tracks is rejected.
         if (musics==null||index<0||index>=musics.size()){
             if (onPlayMusicListener!=null){
                 onPlayMusicListener.onError(MUSIC_PLAY_ERROR,new Throwable("musics or index error"));
             }
             return;
         }
         // The caller's items are copied into the service's own list, so later changes to the
         // caller's list do not alter the queue.
         musicQueue.clear();
         musicQueue.addAll(musics);
         onPlay(musicQueue.get(index),index,autoPlay);
    }

    @Override
    public void onPlayMusic(Music music) {
        onPlayMusic(music,true);
    }

    @Override
    public void onPlayMusic(Music music, boolean autoPlay) {
        // Emptying the queue first makes addMusic take its empty-queue branch and start the track
        // at once.
        musicQueue.clear();
        addMusic(music,autoPlay);
    }

    @Override
    public synchronized void addMusic(Music music, boolean autoPlay) {
          synchronized (musicQueue){
              // With an empty queue the track is added and started; otherwise it is inserted just
              // after the current track so it plays next, e.g. current index 2 puts it at 3.
              if (musicQueue.size()==0){
                  musicQueue.add(music);
                  onPlay(musicQueue.get(0),0,autoPlay);
              }else {
                  musicQueue.add(mCurrentIndex+1,music);
              }
          }
    }

    /**
     * Always plays with autoPlay true; used by the skip and auto-advance paths.
     */
    private void onPlay(int position){
         if (musicQueue.size()==0){
             return;
         }
         onPlay(musicQueue.get(position),position,true);
    }

    private void onPlay(Music music, int index, boolean autoPlay){
         // A null track or one with an empty URI is reported and removed from the queue; the
         // current index is not changed.
         if (music!=null&&!TextUtils.isEmpty(music.getUri())&&index<musicQueue.size()){
             mCurrentMusic=music;
             mCurrentIndex=index;
             onPlay(music.getUri(),autoPlay);
         }else {
             if (onPlayMusicListener!=null){
                 onPlayMusicListener.onError(MUSIC_PLAY_ERROR,new Throwable("music path is null"));
             }
             synchronized (musicQueue){
                 musicQueue.remove(index);
             }
         }
    }

    private void onPlay(String musicPath, boolean autoPlay){
        isClose.set(false);
        // Clears stored progress before loading the new source so the previous track's values are
        // not returned.
        setCurrentPosition(0,0);
        musicPlayer.setDataSource(musicPath,autoPlay);
    }

    @Override
    public void onPlay() {
        isClose.set(false);
        musicPlayer.onPlay();
    }

    @Override
    public boolean isPlaying() {
          return musicPlayer.isPlaying();
    }

    @Override
    public boolean isPlaying(Music music) {
        // Two tracks count as the same when their ids match or their URIs are equal.
        Music curMusic = getCurrentMusic();
        if (curMusic!=null&&music!=null){
            boolean isSame= curMusic.getId() == music.getId() || curMusic.getUri().equals(music.getUri());
            return isSame&&musicPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public boolean onIsPlaying() {
        return isPlaying.get();
    }

    @Override
    public List<Music> getMusics() {
        // Returns the live queue, so changes a caller makes to it change what plays.
        return musicQueue;
    }

    @Override
    public Music getCurrentMusic() {
        return mCurrentMusic;
    }

    @Override
    public void switchPlayMode() {
        // Cycles through the modes, wrapping at the end, e.g. with 4 modes ordinal 3 gives (3+1)%4
        // = 0.
        int newPosition=(mode.ordinal()+1)%playModes.length;
        onPlayMode(playModes[newPosition]);
    }

    @Override
    public void switchPlayMode(int mode) {
        // The argument is an index into playModes and must lie in 0..playModes.length-1.
        onPlayMode(playModes[mode]);
    }

    @Override
    public PlayMode getMode() {
        return mode;
    }

    @Override
    public void onStop() {
         musicPlayer.onStop();
    }

    @Override
    public void onPause() {
        musicPlayer.onPause();
    }

    @Override
    public void onReset() {
          musicPlayer.onReset();
    }

    private long playTime=0;

    @Override
    public void onSwitchPlay() {
        // A 500 ms debounce on its own timestamp; the toggle follows the player's state, and
        // isStop records whether the user paused.
        if (System.currentTimeMillis()-playTime>500){
            if (isPlaying()){
                isStop.set(true);
                onPause();
            }else {
                isStop.set(false);
                onPlay();
            }
            playTime=System.currentTimeMillis();
        }
    }

    @Override
    public void onPrePlay() {
         // Steps back and wraps, e.g. 4 tracks at index 0 gives -1 then 3; one track replays
         // itself, and random mode replaces the result. The listener is told through onNextPlay
         // here too.
         int index=mCurrentIndex;
         if (musicQueue.size()==0){
            return;
         }
         index=index-1;
         if (musicQueue.size()==1){
             index=0;
         }
         if (index<0){
             index=musicQueue.size()-1;
         }
         if (mode==PlayMode.MUSIC_MODEL_RANDOM){
             index=getRandomNum();
         }
         if (onPlayMusicListener!=null){
            onPlayMusicListener.onNextPlay();
         }
         onPlay(index);
    }

    @Override
    public void onNextPlay() {
        // Steps forward and wraps, e.g. 4 tracks at index 3 gives 4 then 0; random mode replaces
        // the result.
        int index=mCurrentIndex;
        if (musicQueue.size()==0){
            return;
        }
        index=index+1;
        if (musicQueue.size()==1){
            index=0;
        }
        if (index>=musicQueue.size()){
            index=0;
        }
        if (mode==PlayMode.MUSIC_MODEL_RANDOM){
            index=getRandomNum();
        }
        if (onPlayMusicListener!=null){
            onPlayMusicListener.onNextPlay();
        }
        onPlay(index);
    }

    @Override
    public void onAutoNextPlay() {
         // Chooses the track after a completion from the mode; -1, which order mode returns at the
         // end of the queue, stops without notifying the listener.
         int index= mCurrentIndex;
         if (musicQueue.size()==0){
             return;
         }
        if (mode==PlayMode.MUSIC_MODEL_LOOP){
            index=getLoopNextNum();
        }else if (mode==PlayMode.MUSIC_MODEL_ORDER){
            index=getOrderNum();
        } else if (mode==PlayMode.MUSIC_MODEL_RANDOM){
            index=getRandomNum();
        }else if (mode==PlayMode.MUSIC_MODEL_SINGLE){
            index=getSingeNum();
        }
        if (index==-1){
            return;
        }
        if (onPlayMusicListener!=null){
            onPlayMusicListener.onNextPlay();
        }
        onPlay(index);
    }

    @Override
    public void onPlayMode(PlayMode mode) {
        // Saving the mode lets the next onCreate restore it; the notification and listener are
        // updated too.
        this.mode=mode;
        cachePlayMusic.putPlayMode(mode);
        showPlayMode(mode);
        if (onPlayMusicListener!=null){
            onPlayMusicListener.onPlayMode(mode);
        }
    }

    @Override
    public void onClose() {
        // isClose is set before stopping so player callbacks during the stop do not post the
        // notification again; foreground state, the notification and audio focus are then dropped.
        if (onPlayMusicListener!=null){
            onPlayMusicListener.onClose();
        }
        isClose.set(true);
        isPlaying.set(false);
        onStop();
        stopForeground(true);
        notication.cancel();
        manager.abandonAudioFocus(audioFocusChangeListener);
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 while not playing; getPlayCurrentPosition returns the player's position in any
        // state.
        if (!isPlaying()){
            return 0;
        }
        return musicPlayer.getCurrentPosition();
    }

    public long getPlayCurrentPosition(){
        return musicPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (!isPlaying()){
            return 0;
        }
        return musicPlayer.getDuration();
    }

    public long getPlayDuration(){
        return musicPlayer.getDuration();
    }

    @Override
    public void seekTo(int time) {
        musicPlayer.seekTo(time);
    }

    @Override
    public void onDownMusic(Music music, OnDownMusicListener listener) {
        // Downloads from the track's URI into the folder and file name taken from its filepath; on
        // success the track's size is set from the content length before onComplete. With a null
        // listener every callback is ignored.
        DownLoadinfo downLoadinfo=new DownLoadinfo();
        downLoadinfo.setUrl(music.getUri());
        File file=new File(music.getFilepath());
        downLoadinfo.setFolderPath(file.getParent());
        downLoadinfo.setFileName(file.getName());
        DownLoadClient.downLoad(downLoadinfo, new OnDownLoadListener<DownLoadinfo>() {
            @Override
            public void onDownSuccess(DownLoadinfo info, DownLoadinfo extra) {
                if (listener != null) {
                    music.setSize(info.getContentLength());
                    listener.onComplete(music,info.getFilePath());
                }
            }
            @Override
            public void onDownProgress(long total, long current, long speed) {
                if (listener != null) {
                    listener.onProgress(total,current,speed);
                }
            }
            @Override
            public void onDownFailed(int code, Throwable throwable) {
                if (listener != null) {
                    listener.onFail(code,throwable);
                }
            }
        });
    }

    /**
     * Like onNextPlay without the random case: next index wrapping to 0, or -1 on an empty queue.
     */
    private int getLoopNextNum(){
        int index= mCurrentIndex;
        if (musicQueue.size()==0){
            return -1;
        }
        index=index+1;
        if (musicQueue.size()==1){
            index=0;
        }
        if (index>=musicQueue.size()){
            index=0;
        }
        return index;
    }

    private int getSingeNum(){
        return mCurrentIndex;
    }

    /**
     * Returns a value in [0, size), e.g. 0..4 for 5 tracks, and may repeat the current track;
     * callers return early on an empty queue.
     */
    private int getRandomNum(){
        int max=musicQueue.size();
        if (musicQueue.size()==0){
            max=0;
        }
        int min=0;
        return min+((int)(Math.random()*max));
    }

    /**
     * Order mode pauses and returns -1 at or past the last track, e.g. with 3 tracks index 2 ends
     * playback while index 1 gives 2.
     */
    private int getOrderNum(){
        int index= mCurrentIndex;
        if (index >=musicQueue.size()-1){
            onPause();
            return -1;
        }
        index=index+1;
        return index%musicQueue.size();
    }

    @Override
    public void onPlay(MediaPlayer mp, boolean isPlaying) {
        this.isPlaying.set(isPlaying);
        if (!isClose.get()){
            showMusciNoticfication(mCurrentMusic,isPlaying);
            isClose.set(false);
        }
        if (isPlaying){
            isStop.set(false);
            requestAudioFocus();
        }
        if (onPlayMusicListener!=null){
            onPlayMusicListener.onPlay(isPlaying,mCurrentMusic);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The next track is chosen and started before the listener's onCompletion runs.
        onAutoNextPlay();
        if (onPlayMusicListener!=null){
               onPlayMusicListener.onCompletion();
        }
    }

    @Override
    public void onPlayError(MediaPlayer mp, int what, int extra) {
        if (onPlayMusicListener!=null){
            onPlayMusicListener.onError(MUSIC_PLAY_ERROR,new Throwable("paly error"));
        }
    }

    @Override
    public void onPlayProgress(MediaPlayer mp, long duration, long position) {
        // Progress is stored only while a listener is set.
        if (onPlayMusicListener!=null){
            setCurrentPosition(duration,position);
            onPlayMusicListener.onProgress(duration,position);
        }
    }

    private void setCurrentPosition(long duration,long position){
        atoDuration.set(duration);
        atoPosition.set(position);
    }

    @Override
    public long getAtoDuration() {
        return atoDuration.get();
    }

    @Override
    public long getAtoPosition() {
        return atoPosition.get();
    }

    private void showPlayMode(PlayMode mode){
        // A mode change rebuilds the notification; a null result leaves the current one in place.
        Notification notification= notication.upNotifyPlayMode(mode);
        if (notification==null){
            return;
        }
        // The same id NOTIFY_ID is used for both notification paths, so each update replaces the
        // previous one.
        startForeground(MusicNotication.NOTIFY_ID, notification);
        notication.notify(notification);
    }

    private synchronized void showMusciNoticfication(final Music music, final boolean isPlay){
        // Posted to the main thread, so position, duration and queue size are read when the
        // runnable runs, not at the call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                long position=getPlayCurrentPosition();
                long duration=getPlayDuration();
                long size= musicQueue.size();
                Notification notification=notication.upNotifyMusic(music,isPlay,position,duration,size);
                if (notification==null){
                    return;
                }
                startForeground(MusicNotication.NOTIFY_ID, notification);
                notication.notify(notification);
            }
        });

    }

}
