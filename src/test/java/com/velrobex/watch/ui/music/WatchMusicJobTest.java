package com.velrobex.watch.ui.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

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
import host.watch.WatchFiles;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the start: Watch tab "Music" lists the watch's songs (GET_FILE_LIST); "add" opens the
 * phone's songs, one chosen goes to the watch as MP3 header + file (checksum checked by the
 * watch), and a song on the watch is deleted (DEL_FILE_TYPE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class WatchMusicJobTest {
    private final AppHost host = new AppHost("music");

    @After
    public void close() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void songGoesToTheWatchAndAnotherIsDeleted() throws Exception {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:54");
        // At the start this is the only song on the watch; the later deletion expects row 0 to
        // still be Old.mp3 after Rain.mp3 arrives.
        WatchFiles files = new WatchFiles(watch).addMusic("Old.mp3", new byte[300]);
        Activity home = WatchTab.open(host, watch);
        byte[] content = new byte[5000];
        // i * 7 + i / 256 shifts each 256-byte stretch by one: i = 256 gives 1792 + 1 = 1793,
        // which wraps to byte 1, so blocks at different offsets differ.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7 + i / 256);
        File song = new File(AppHost.app().getCacheDir(), "Rain.mp3");
        Files.write(song.toPath(), content);
        PhoneMedia.install().addSong(song, "Band", 180_000);
        // Both the media-audio permission and the older storage permission are granted, so the
        // phone list can load whichever one the app asks for.
        shadowOf(AppHost.app()).grantPermissions("android.permission.READ_MEDIA_AUDIO", Manifest.permission.READ_EXTERNAL_STORAGE);

        Taps.tap(home, "Music");
        Activity onWatch = host.next(5000);
        assertEquals(com.velrobex.watch.smart.ui.WatchMusicActivity.class, onWatch.getClass());
        RecyclerView watchList = AppHost.view(onWatch, "list_view");
        // One row, because only Old.mp3 is on the watch before the sync.
        Taps.until(host, 5000, "the watch's list", () -> watchList.getAdapter().getItemCount() == 1);

        AppHost.view(onWatch, "addmusic_btn").performClick();
        Activity local = host.next(5000);
        assertEquals(LocalMusicActivity.class, local.getClass());
        RecyclerView phoneList = AppHost.view(local, "music_list_view");
        Taps.until(host, 5000, "the phone's songs", () -> phoneList.getAdapter().getItemCount() == 1);
        Taps.tap(local, "Edit");
        host.settle(200);
        // Tapped after Edit, so the tap marks the phone's only song for syncing.
        phoneList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Taps.tap(local, "Sync to watch");
        Activity sending = host.next(5000);
        assertEquals(SendMusicActivity.class, sending.getClass());
        // WatchFiles keeps received music by name; 20 s covers the header and the file.
        Taps.until(host, 20000, "the song on the watch", () -> files.getMusicFiles().containsKey("Rain.mp3"));
        assertArrayEquals(content, files.getMusicFiles().get("Rain.mp3"));
        Taps.until(host, 5000, "the finish dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // OK on the finish dialog must close the send screen; the short settle lets that happen
        // before isFinishing is read.
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        host.settle(300);
        assertEquals(true, sending.isFinishing());

        // back on the watch's list: select the old song and delete it
        Taps.tap(onWatch, "Edit");
        host.settle(200);
        // The watch list may redraw after the sync, so the tap waits until row 0 has a view
        // holder.
        Taps.until(host, 3000, "the old song", () -> watchList.findViewHolderForAdapterPosition(0) != null);
        watchList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Delete asks for confirmation first; only OK on that latest dialog goes on with removing
        // the song.
        Taps.tap(onWatch, "Delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        Taps.tap(confirm.getWindow().getDecorView(), "OK");
        Taps.until(host, 5000, "the deletion", () -> !files.getMusicFiles().containsKey("Old.mp3"));
        // The map still holds something: Rain.mp3 from the sync stays, and only the selected song
        // is removed.
        assertFalse(files.getMusicFiles().isEmpty());
    }
}
