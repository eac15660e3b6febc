/*
 * Four play modes whose declaration order fixes their ordinal, which is used for cycling and
 * indexing.
 */
package com.velrobex.watch.music.service;

/**
 * 播放模式：顺序播放（播完最后一首停止）、列表循环、单曲循环、随机播放
 * MusicService.switchPlayMode 按 ordinal 顺序切换，getModes 返回的顺序即切换顺序
 */
public enum PlayMode {
    MUSIC_MODEL_ORDER,
    MUSIC_MODEL_LOOP,
    MUSIC_MODEL_SINGLE,
    MUSIC_MODEL_RANDOM;

    /**
     * values() returns a fresh array on each call.
     */
    public static PlayMode[] getModes() {
        return values();
    }
}
