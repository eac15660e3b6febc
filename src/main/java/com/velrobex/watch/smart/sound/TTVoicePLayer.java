/*
 * Plays one raw sound resource at a time through a MediaPlayer that is rebuilt on every
 * setDataSource, after the previous one is stopped and released. A completion listener set before
 * setDataSource is attached to the new player; one set later only takes effect on the next
 * setDataSource. Until a player exists, the control methods return without doing anything.
 */
package com.velrobex.watch.smart.sound;

import android.content.Context;
import android.media.MediaPlayer;

public class TTVoicePLayer implements VoicePlayer {
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnCompletionListener completionListener;
    private Context context;

    public TTVoicePLayer(Context context) {
        this.context = context;
    }

    @Override
    public void setDataSource(int resId) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Player was reset or released; nothing to stop.
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // MediaPlayer.create returns an already prepared player, so start can follow with no
        // prepare call.
        mediaPlayer = MediaPlayer.create(context, resId);
        if (null != completionListener) {
            mediaPlayer.setOnCompletionListener(completionListener);
        }
    }

    private boolean isNullPlayer(){
        return mediaPlayer == null;
    }
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        // Only stored here; setDataSource is where it is attached to a player.
        this.completionListener = onCompletionListener;
    }

    @Override
    public void start() {
        if(isNullPlayer()) return;
        mediaPlayer.start();
    }

    public void setLooping(boolean looping) {
        if(isNullPlayer()) return;
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void stop() {
        if(isNullPlayer()) return;
        mediaPlayer.stop();
    }

    @Override
    public void reset() {
        if(isNullPlayer()) return;
        mediaPlayer.reset();
    }

    @Override
    public void release() {
        if(isNullPlayer()) return;
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
