/*
 * Stores the play mode in the given SharedPreferences as the enum constant's name.
 */
package com.velrobex.watch.music.service;

import android.content.SharedPreferences;

/**
 * 保存上次的播放模式，没有保存过时为列表循环
 */
public class CachePlayMusic {
    private static final String PLAY_MODE = "play_mode";
    private SharedPreferences preferences;

    public CachePlayMusic(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public PlayMode getPlayMode() {
        String name = preferences.getString(PLAY_MODE, PlayMode.MUSIC_MODEL_LOOP.name());
        try {
            return PlayMode.valueOf(name);
        } catch (IllegalArgumentException e) {
            return PlayMode.MUSIC_MODEL_LOOP;
        }
    }

    public void putPlayMode(PlayMode mode) {
        // apply writes to disk in the background; reads from the same preferences see the new
        // value at once.
        preferences.edit().putString(PLAY_MODE, mode.name()).apply();
    }
}
