package com.velrobex.watch.ui.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import com.velrobex.watch.smart.ui.WatchTab;
import host.AppHost;
import host.PhoneMedia;
import host.ShadowBoundServices;
import host.Taps;
import host.watch.WatchE6;
import host.watch.WatchFiles;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * On a 230-series watch from the start: the song chosen on the phone goes through
 * Fix230Helper's broadcast to Fix230LogicImpl and the E6 file channel (header 1798, blocks,
 * the watch's 774, the phone's LRC 2054), and the send screen shows it done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class WatchMusic230JobTest {
    private final AppHost host = new AppHost("music230");

    @After
    public void close() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void on230_songGoesOverTheE6Channel() throws Exception {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:12:30").setModel("FD230", 5, 5);
        new WatchFiles(watch);
        WatchE6 e6 = new WatchE6(watch);
        Activity home = WatchTab.open(host, watch);
        byte[] content = new byte[3000];
        // Each byte is i * 31 + 7 cut to a byte, e.g. 7, 38, 69 for the first three, so a lost or
        // reordered block changes the array that assertArrayEquals compares.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31 + 7);
        File song = new File(AppHost.app().getCacheDir(), "Wind.mp3");
        Files.write(song.toPath(), content);
        PhoneMedia.install().addSong(song, "Band", 120_000);
        // Granted before any screen that lists the phone's songs is opened.
        shadowOf(AppHost.app()).grantPermissions("android.permission.READ_MEDIA_AUDIO");

        Taps.tap(home, "Music");
        Activity onWatch = host.next(5000);
        AppHost.view(onWatch, "addmusic_btn").performClick();
        Activity local = host.next(5000);
        RecyclerView phoneList = AppHost.view(local, "music_list_view");
        // Waits until the phone list holds exactly one row, the song added above.
        Taps.until(host, 5000, "the phone's songs", () -> phoneList.getAdapter().getItemCount() == 1);
        // Edit and a short settle come before the row tap, so the tap on row 0 marks the song for
        // syncing.
        Taps.tap(local, "Edit");
        host.settle(200);
        phoneList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Taps.tap(local, "Sync to watch");
        Activity sending = host.next(5000);
        assertEquals(SendMusicActivity.class, sending.getClass());
        // The E6 handler keys received songs by file name; 20 s is allowed for the whole transfer.
        Taps.until(host, 20000, "the song on the watch", () -> e6.getMusic().containsKey("Wind.mp3"));
        // Byte-for-byte equality shows every block arrived, in order.
        assertArrayEquals(content, e6.getMusic().get("Wind.mp3"));
        // Passes only once a dialog exists and is showing; a dialog that was already dismissed
        // does not count.
        Taps.until(host, 5000, "the finish dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
