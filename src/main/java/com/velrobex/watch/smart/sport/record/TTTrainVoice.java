/*
 * Plays short training voice cues from raw resources through a VoicePlayer. Each call to play sets
 * the source, requests transient audio focus that lets other audio duck, and starts playback.
 * Focus is abandoned when a cue completes, on stop and on release.
 */
package com.velrobex.watch.smart.sport.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sound.TTVoicePLayer;
import com.velrobex.watch.smart.sound.VoicePlayer;

public class TTTrainVoice {
    /**
     * The array position is the type value that play accepts, so reordering these entries changes
     * which cue each caller hears.
     */
    private int[] voices = new int[]{
            R.raw.sound_go,//0
            R.raw.sound_1,//1
            R.raw.sound_2,//2
            R.raw.sound_3,//3
            R.raw.start_run,//4
            R.raw.pause_run,//5
            R.raw.finish_run//6
    };
    private AudioManager audioManager;
    private VoicePlayer voicePlayer;

    public TTTrainVoice(Context context){
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        voicePlayer = new TTVoicePLayer(context);
        // Gives up focus after each cue finishes, so the ducked audio returns to full volume.
        voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                abandonAudioFocus();
            }
        });

    }

    /**
     * Ignores every focus change, so losing focus never pauses or stops a cue here.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
        }
    };

    public void play(int type){
        // A type outside 0 to 6 is ignored without a sound or an error.
        if(type < 0 || type >= voices.length){
            return;
        }
        voicePlayer.setDataSource(voices[type]);
        requestAudioFocus();
        voicePlayer.start();
    }

    public void requestAudioFocus() {
        if(audioManager == null){
            return;
        }
        // AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK asks other apps to lower their volume rather than
        // stop. The result of the request is not checked, so playback starts even if focus is
        // refused.
        audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    public void abandonAudioFocus() {
        if(audioManager == null){
            return;
        }
        audioManager.abandonAudioFocus(audioFocusChangeListener);
    }
    public void stop(){
        voicePlayer.stop();
        abandonAudioFocus();
    }
    public void release(){
        voicePlayer.release();
        abandonAudioFocus();
    }
}
