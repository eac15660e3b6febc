/*
 * Holds an Android TextToSpeech engine for chat replies: the constructor starts it and applies the
 * given locale once initialisation succeeds, isPlaying asks whether it is speaking, and relese
 * shuts it down.
 */
package com.velrobex.watch.smart.server.aigc.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TTVoiceSpeech {
    private TextToSpeech tt;
    private boolean hasPlay = false;

    public TTVoiceSpeech(Context context, Locale locale) {
        // On any status other than SUCCESS no language is set.
        tt = new TextToSpeech(context, status -> {
            if (status == TextToSpeech.SUCCESS) {
                tt.setLanguage(locale);
            }
        });
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
    }

    public boolean isPlaying() {
        return tt.isSpeaking();
    }

    public void play(String text){
    }

    public void playAdd(String text){
    }

    public void stop(){
    }

    public void relese(){
        tt.shutdown();
    }
}
