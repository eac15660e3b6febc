/*
 * Plays raw PCM audio by pushing byte chunks into a streaming AudioTrack on the music stream. The
 * caller creates the player, calls startPlay, feeds chunks through writeAudioData, then calls
 * stopPlay and release. Each call does nothing when the track is null.
 */
package com.velrobex.watch.smart.aigcview.test;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import npLog.nopointer.core.NpLog;

public class AudioPlayer {

    private AudioTrack audioTrack;
    private int bufferSize;

    /**
     * Sizes the buffer to the platform minimum for this rate, channel mask and encoding, so all
     * three must be AudioFormat values the device accepts.
     */
    public AudioPlayer(int sampleRate, int channelConfig, int audioFormat) {
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
    }

    /**
     * Fixed format of 8000 Hz mono 16-bit PCM, which plays 16000 bytes per second of audio.
     */
    public AudioPlayer() {
      int  bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
              AudioFormat.ENCODING_PCM_16BIT);
        NpLog.log("bufferSize = "+bufferSize);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,8000,AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,bufferSize,AudioTrack.MODE_STREAM);
    }

    public void startPlay() {
        if (audioTrack != null) {
            audioTrack.play();
        }
    }

    public void stopPlay() {
        if (audioTrack != null) {
            audioTrack.stop();
        }
    }

    public void release() {
        if (audioTrack != null) {
            audioTrack.release();
        }
    }

    /**
     * Writes the whole array in one call at offset 0. Passing null throws.
     */
    public void writeAudioData(byte[] data) {
        if (audioTrack != null) {
            audioTrack.write(data, 0, data.length);
        }
    }
}
