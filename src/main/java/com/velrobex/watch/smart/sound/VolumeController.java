/*
 * Reads and changes the volume of the ring stream only. It either moves one system step at a time
 * with a bounds check or sets an absolute level capped at the stream maximum. RingtonePlayer uses
 * the absolute setter.
 */
package com.velrobex.watch.smart.sound;

import android.content.Context;
import android.media.AudioManager;

public class VolumeController {
    private Context context;
    private AudioManager audioManager;

    public VolumeController(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * One call moves one system step; the check against the maximum makes a call at full volume do
     * nothing, and flag 0 shows no volume panel.
     */
    public void increaseRingVolume() {
        // 获取最大音量
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // 获取当前音量
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // 判断是否已经达到最大音量
        if (currentVolume < maxVolume) {
            // 增加音量，调整幅度为一个步长
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, 0);
        }
    }

    public void decreaseRingVolume() {
        // 获取当前音量
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // 判断是否已经达到最小音量
        if (currentVolume > 0) {
            // 减少音量，调整幅度为一个步长
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);
        }
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    /**
     * Caps at the stream maximum, e.g. 12 with a maximum of 7 sets 7; values below zero are passed
     * on unchanged.
     */
    public void setRingVolume(int volume) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        audioManager.setStreamVolume(
                AudioManager.STREAM_RING, // 指定要调整的音频流
                Math.min(volume,max), // 指定新的音频流音量
                0 // 指定调整行为的标志，通常为0
        );
    }

}
