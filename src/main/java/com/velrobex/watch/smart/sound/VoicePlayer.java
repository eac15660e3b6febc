/*
 * Contract for playing a sound resource by id, implemented over MediaPlayer by TTVoicePLayer.
 */
package com.velrobex.watch.smart.sound;

import android.media.MediaPlayer;

public interface VoicePlayer {

    void setDataSource(int resId);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener);

    void start();

    void stop();

    void reset();

    void release();
}
