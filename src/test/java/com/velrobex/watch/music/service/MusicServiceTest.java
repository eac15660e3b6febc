/*
 * Tests how MusicService picks the next track over a three-track queue: automatic next after a
 * track ends follows the play mode, manual previous and next wrap around the queue in every mode,
 * and switching the mode cycles through the modes and is stored. Each playAt call sets the mode,
 * starts the queue at an index and runs the main looper, so the service is already playing before
 * the tested call.
 */
package com.velrobex.watch.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.notifcation.NotificationInf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放模式的规则：自动下一首（播完）、手动上一首/下一首、模式切换与保存
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicServiceTest {
    /**
     * Each track gets a 60000 ms media info under its URI, so Robolectric's media player can
     * prepare it and the service reports playing.
     */
    private final List<Music> queue = new ArrayList<>();
    private MusicService service;

    @Before
    public void setUp() {
        for (int i = 0; i < 3; i++) {
            Music music = new Music();
            music.setId(i + 1);
            music.setName("track" + i);
            music.setUri("/music/track" + i + ".mp3");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getUri()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            queue.add(music);
        }
        service = bindService();
    }

    /**
     * Creates the service and hands its binder a notification object, the setup the service needs
     * before it can play; the last test calls it again to get a fresh service.
     */
    private static MusicService bindService() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        ((MusicService.MusicBinder) service.onBind(new Intent())).getService(null, new NotificationInf());
        return service;
    }

    private void playAt(int index, PlayMode mode) {
        service.onPlayMode(mode);
        service.onPlayMusics(queue, index);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
    }

    /**
     * The service may change tracks in posted work, so the main looper runs before the current
     * track is mapped back to its queue index.
     */
    private int current() {
        shadowOf(Looper.getMainLooper()).idle();
        return queue.indexOf(service.getCurrentMusic());
    }

    @Test
    public void autoNextFollowsPlayMode() {
        // In loop mode the automatic next after the last track, index 2, wraps to index 0.
        playAt(2, PlayMode.MUSIC_MODEL_LOOP);
        service.onAutoNextPlay();
        assertEquals(0, current());

        playAt(0, PlayMode.MUSIC_MODEL_ORDER);
        service.onAutoNextPlay();
        assertEquals(1, current());
        playAt(2, PlayMode.MUSIC_MODEL_ORDER);
        service.onAutoNextPlay();
        // In order mode the last track has no successor, so the service keeps index 2 and stops
        // playing.
        assertEquals(2, current());
        assertFalse("order mode stops after the last track", service.isPlaying());

        playAt(1, PlayMode.MUSIC_MODEL_SINGLE);
        service.onAutoNextPlay();
        // Single mode repeats the same track when it ends and keeps playing.
        assertEquals(1, current());
        assertTrue(service.isPlaying());

        playAt(1, PlayMode.MUSIC_MODEL_RANDOM);
        // Random mode may pick any index, so the loop only checks ten picks stay inside the queue.
        for (int i = 0; i < 10; i++) {
            service.onAutoNextPlay();
            int index = current();
            assertTrue(index >= 0 && index < queue.size());
        }
    }

    @Test
    public void skipWrapsAroundTheQueue() {
        playAt(0, PlayMode.MUSIC_MODEL_LOOP);
        // From index 0 in loop mode, previous wraps to the last index and next wraps back to 0.
        service.onPrePlay();
        assertEquals(2, current());
        service.onNextPlay();
        assertEquals(0, current());

        // 单曲循环只管播完，手动下一首仍然换歌；顺序模式下手动下一首在末尾回到第一首
        playAt(1, PlayMode.MUSIC_MODEL_SINGLE);
        service.onNextPlay();
        assertEquals(2, current());
        playAt(2, PlayMode.MUSIC_MODEL_ORDER);
        service.onNextPlay();
        // Unlike the automatic next, a manual next at the end of the queue in order mode goes back
        // to the first track and keeps playing.
        assertEquals(0, current());
        assertTrue(service.isPlaying());
    }

    @Test
    public void modeSwitchCyclesAndIsKept() {
        service.onPlayMode(PlayMode.MUSIC_MODEL_ORDER);
        // One switch from order gives loop, and two more give random.
        service.switchPlayMode();
        assertEquals(PlayMode.MUSIC_MODEL_LOOP, service.getMode());
        service.switchPlayMode();
        service.switchPlayMode();
        assertEquals(PlayMode.MUSIC_MODEL_RANDOM, service.getMode());
        // 通知栏的模式按钮
        service.onStartCommand(new Intent("com.music.action.mode"), 0, 1);
        assertEquals(PlayMode.MUSIC_MODEL_ORDER, service.getMode());
        assertEquals(PlayMode.MUSIC_MODEL_ORDER, bindService().getMode());
    }
}
