/*
 * Turns the system's audio-becoming-noisy broadcast into onChanged(true) on one listener; false is
 * never sent. The static helpers register for that single action as a receiver not exported to
 * other apps, and unregister while ignoring the error thrown when the receiver was never
 * registered.
 */
package com.velrobex.watch.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;

/**
 * 耳机拔出（音频输出即将切到外放）时通知，MusicService 收到 true 后暂停播放
 */
public class MediaBroadReceiver extends BroadcastReceiver {
    private OnMediaListener listener;

    public MediaBroadReceiver(OnMediaListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and a null listener, are ignored; calling equals on the constant also
        // covers a null action.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && listener != null) {
            listener.onChanged(true);
        }
    }

    public static void registerReceiver(Context context, MediaBroadReceiver receiver) {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Not exported, so other apps cannot send it broadcasts; system broadcasts still arrive.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void unregisterReceiver(Context context, MediaBroadReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            //未注册
        }
    }

    public interface OnMediaListener {
        /**
         * @param becomingNoisy true：耳机已拔出
         */
        void onChanged(boolean becomingNoisy);
    }
}
