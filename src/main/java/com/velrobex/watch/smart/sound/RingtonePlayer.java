/*
 * Plays the app's raw noti_sound resource in a loop as a notification ringtone. It sets the ring
 * stream to 80% of its maximum and vibrates in a repeating pattern until stopped. start requests
 * transient audio focus and then runs play; stop and release both drop focus and cancel vibration,
 * and release also frees the MediaPlayer. A single MediaPlayer is made in the constructor and
 * reset on each play, so start can run again after stop.
 */
package com.velrobex.watch.smart.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

import npLog.nopointer.core.NpLog;

public class RingtonePlayer {

    private Context context;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private Vibrator mVibrator;
    private VolumeController volumeController;
    /**
     * Ignores every focus change, so playback carries on even when another app takes focus.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };
    public RingtonePlayer(Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        volumeController = new VolumeController(context);
    }


    /**
     * Only IOException is caught; if a step after reset fails this way, the player stays
     * unprepared and vibration is not started.
     */
    private void play(Uri ringtoneUri) {
        try {
            //重置MediaPlayer，只有重置后才可以重新使用setDataSource(String)
            mediaPlayer.reset();
            // The cast truncates toward zero: a maximum of 7 gives 5.6 and sets 5.
            int ringVolume = (int) (volumeController.getMaxVolume() * 0.8);
            volumeController.setRingVolume(ringVolume);
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            mediaPlayer.setDataSource(context, ringtoneUri);
            mediaPlayer.setLooping(true);
            //MediaPlayer进入Prepared状态后就可以播放音乐了
            mediaPlayer.prepare();
            //开启音乐播放
            mediaPlayer.start();
            //振动模式
            startVibrate();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        String uriPath = "android.resource://" + context.getPackageName() + "/raw/noti_sound";
        Uri alert = Uri.parse(uriPath);
        requestAudioFocus();
        play(alert);
    }

    private void startVibrate() {
        if (mVibrator != null
                && mVibrator.hasVibrator()) {
            // With repeat index 0 the pattern restarts from the beginning: no delay, 2 s on, 2 s
            // off, then a zero-length step, giving 2 s on and 2 s off until cancel.
            long[] pattern = {0, 2000, 2000, 0};   // OFF/ON/OFF/ON/OFF_ON...
            mVibrator.vibrate(pattern, 0);
        }
    }

    private void stoplVibrate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    public void requestAudioFocus() {
        if (audioManager == null) return;
        audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    public void abandonAudioFocus() {
        if (audioManager == null) return;
        audioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    /**
     * Any exception, for example stop on a player that never reached the prepared state, is logged
     * and dropped.
     */
    public void stop() {
        try {
            abandonAudioFocus();
            stoplVibrate();
            if(mediaPlayer == null) return;
            mediaPlayer.stop();
        }catch (Exception e){
            NpLog.log("stop Exception");
        }
    }

    public void release() {
        abandonAudioFocus();
        stoplVibrate();
        if(mediaPlayer == null) return;
        mediaPlayer.release();
    }
}
