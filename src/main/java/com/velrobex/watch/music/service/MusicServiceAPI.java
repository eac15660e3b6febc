/*
 * Defines the controls a bound client gets from MusicService: loading and extending the queue,
 * play, pause and skip, play-mode selection, position and duration queries, and track download.
 */
package com.velrobex.watch.music.service;

import com.velrobex.watch.music.model.Music;

import java.util.List;

public interface MusicServiceAPI {
      void onPlayMusics(List<Music> musics,int position);

      void onPlayMusics(List<Music> musics,int position,boolean autoPlay);

      void onPlayMusic(Music music);

      void onPlayMusic(Music music,boolean autoPlay);

      void addMusic(Music music,boolean autoPlay);

      void onPlay();

      boolean isPlaying();

      boolean isPlaying(Music music);

      boolean onIsPlaying();

      List<Music> getMusics();

      Music getCurrentMusic();

      void switchPlayMode();

      void switchPlayMode(int mode);

      PlayMode getMode();

      void onStop();

      void onPause();

      void onReset();

      void onSwitchPlay();

      void onPrePlay();

      void onNextPlay();

      void onAutoNextPlay();

      void onPlayMode(PlayMode mode);

      void onClose();

      long getCurrentPosition();

      long getDuration();

      void seekTo(int time);

      void onDownMusic(Music music,OnDownMusicListener listener);

      /**
       * In MusicService these return the last stored progress report, while getDuration and
       * getCurrentPosition query the player and give 0 when not playing.
       */
      long getAtoDuration();

      long getAtoPosition();
}
