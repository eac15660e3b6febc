/*
 * Drives sleep music end to end from the home screen: the sleep card opens the sleep page, a music
 * item there opens a track list filled from the music server, and tapping a row starts playback
 * through the shared MTMusicPlayer. One test shows that a track file is downloaded once and reused
 * from the cache; the other shows that the player screen and the notification actions pause
 * playback, skip tracks and cycle the play mode. The two private wait and tap helpers poll the app
 * and click the right view, and the player is released after each test so the next one starts from
 * a stopped player.
 */
package com.velrobex.watch.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.PlayMode;
import com.velrobex.watch.music.ui.MusicListActivity;
import com.velrobex.watch.music.ui.MusicPlayActivity;
import com.velrobex.watch.ui.sleep.SleepDataActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.function.BooleanSupplier;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/**
 * From the app's start: the Health tab's sleep card, a sleep-music item of the sleep
 * page, its list from the music server; a track is downloaded once and then played from the cache;
 * the player screen and the notification pause, skip and change the play mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class MusicJobsTest {
    private final AppHost host = new AppHost("test");

    /**
     * Robolectric's media player has no real audio, so every source is given a 60000 ms duration
     * with no preparation delay, which lets playback start and stay playing during the test.
     */
    @Before
    public void setUp() {
        // the phone's media engine: every track plays for a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        StandInServer.start();
        StandInServer.data().setHeadset(0);
    }

    @After
    public void tearDown() {
        // The player is shared across tests, so it is released before the host closes, or a later
        // test would find a track still loaded.
        MTMusicPlayer.music().relese();
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Polls every 100 ms by letting the host run, for at most about 8 seconds, then asserts the
     * condition so a timeout fails with the condition still false.
     */
    private void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) host.settle(100);
        assertTrue(done.getAsBoolean());
    }

    /** Home -> sleep card -> the sleep page's music item with this title -> its track list. */
    private MusicListActivity sleepMusic(String item) {
        Activity home = host.home("demo@example.com", "demo1234");
        // The text "Sleep" sits inside the card, so tap climbs to the card that has the click
        // listener.
        tap(AppHost.withText(home.getWindow().getDecorView(), "Sleep"));
        Activity sleep = host.next(5000);
        assertEquals(SleepDataActivity.class, sleep.getClass());
        host.settle(1000);
        tap(AppHost.withText(sleep.getWindow().getDecorView(), item));
        MusicListActivity list = (MusicListActivity) host.next(5000);
        // The list fills only after the server reply, so the helper waits until the recycler view
        // has at least one row before returning.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.music_list_view)).getChildCount() > 0);
        return list;
    }

    private static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private MusicPlayActivity play(MusicListActivity list, int row) {
        ((RecyclerView) list.findViewById(R.id.music_list_view)).getChildAt(row).performClick();
        MusicPlayActivity player = (MusicPlayActivity) host.next(8000);
        // Returns only once the player reports playing, so the callers can read the current track
        // right away.
        waitFor(() -> MTMusicPlayer.music().isPlaying());
        return player;
    }

    @Test
    public void sleepItemTrackIsDownloadedOnceThenPlayedFromCache() {
        MusicListActivity list = sleepMusic("Deep sleep");
        assertTrue(AppHost.describe(list).contains("Slow waves"));
        play(list, 0);
        Music current = MTMusicPlayer.music().getCurrentMusic();
        assertEquals(11, current.getId());
        File cached = new File(current.getUri());
        assertEquals(2048, cached.length());
        assertEquals(current.getFilepath(), current.getUri());
        MTMusicPlayer.music().onPause();

        // Setting the modification time to 1000 marks the file; if the second play wrote it again,
        // the time would change, so an unchanged time with the same URI proves the cached file was
        // reused.
        cached.setLastModified(1000);
        play(list, 0);
        assertEquals(cached.getPath(), MTMusicPlayer.music().getCurrentMusic().getUri());
        assertEquals(1000, cached.lastModified());
    }

    @Test
    public void playerAndNotificationControlPlayback() {
        MusicListActivity list = sleepMusic("Sleep music");
        MusicPlayActivity player = play(list, 0);
        assertEquals(11, MTMusicPlayer.music().getCurrentMusic().getId());

        player.findViewById(R.id.music_play_switch).performClick();
        waitFor(() -> !MTMusicPlayer.music().isPlaying());
        player.findViewById(R.id.music_play_next).performClick();
        waitFor(() -> MTMusicPlayer.music().isPlaying() && MTMusicPlayer.music().getCurrentMusic().getId() == 21);
        PlayMode mode = MTMusicPlayer.music().getPlayMode();
        player.findViewById(R.id.music_play_mode).performClick();
        waitFor(() -> MTMusicPlayer.music().getPlayMode() != mode);
        // Pressing the mode button moves to the next entry of the four modes, wrapping around: for
        // example, if the mode has ordinal 3 the next is getModes()[0].
        assertEquals(PlayMode.getModes()[(mode.ordinal() + 1) % 4], MTMusicPlayer.music().getPlayMode());

        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // The notification offers five actions; the indexes used below are 2 for pause, 3 for next
        // and 0 for mode.
        assertEquals(5, shown.actions.length);
        // a second tap within 500 ms is ignored by the service: the user waits a moment
        host.settle(1000);
        fire(shown, 2); // pause
        waitFor(() -> !MTMusicPlayer.music().isPlaying());
        host.settle(1000);
        // The player screen already skipped from track 11 to 21, so the notification's next moves
        // on to 31, the third track of the category.
        fire(shadowOf(nm).getAllNotifications().get(0), 3); // next: the category's third track
        waitFor(() -> MTMusicPlayer.music().isPlaying() && MTMusicPlayer.music().getCurrentMusic().getId() == 31);
        host.settle(1000);
        fire(shadowOf(nm).getAllNotifications().get(0), 0); // mode
        // Two mode changes have been made since the test read the mode, so the expected mode is
        // two steps on, again wrapping at four.
        waitFor(() -> MTMusicPlayer.music().getPlayMode() == PlayMode.getModes()[(mode.ordinal() + 2) % 4]);
        // The player screen shows the name of the track chosen from the notification, so it
        // follows changes made outside the screen.
        assertEquals("Relax", ((TextView) player.findViewById(R.id.music_play_name)).getText().toString());
    }

    /**
     * Sends the action's pending intent as a notification tap would; a cancelled intent becomes an
     * unchecked error so the test fails at once.
     */
    private static void fire(Notification n, int action) {
        try {
            n.actions[action].actionIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
