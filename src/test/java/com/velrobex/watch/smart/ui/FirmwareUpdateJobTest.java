package com.velrobex.watch.smart.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import host.AppHost;
import host.ShadowBoundServices;
import host.Taps;
import host.watch.WatchFiles;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the start: Watch tab "About watch" checks the server (/ota/getV1) for a newer firmware
 * than the watch runs (1.0.3), the user takes 1.0.4; the update screen downloads it and installs
 * it over OTA_BT_INFO + OTA_BT (the watch checks the file's checksum) and the watch runs 1.0.4.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class FirmwareUpdateJobTest {
    private final AppHost host = new AppHost("ota");

    @After
    public void close() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void newFirmwareIsDownloadedAndInstalledOnTheWatch() throws Exception {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:64");
        // The WatchFiles object is kept because the final assertions read from it what the watch
        // received and which version it stored.
        WatchFiles files = new WatchFiles(watch);
        Activity home = WatchTab.open(host, watch);

        Taps.tap(home, "About watch");
        Activity about = host.next(5000);
        assertEquals(AboutDeviceActivity.class, about.getClass());
        // Clicking up_item only after the red dot shows places the click after the version check
        // has found 1.0.4.
        Taps.until(host, 5000, "the red dot of a new version", () -> AppHost.view(about, "point_view").isShown());
        AppHost.view(about, "up_item").performClick();
        int name = about.getResources().getIdentifier("version_name", "id", about.getPackageName());
        // Matching on version_name as well as isShowing keeps any other latest dialog from ending
        // the wait.
        Taps.until(host, 5000, "the version dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(name) != null);
        Dialog version = ShadowDialog.getLatestDialog();
        assertEquals("V1.0.4", String.valueOf(((android.widget.TextView) version.findViewById(name)).getText()));
        version.findViewById(about.getResources().getIdentifier("version_confirm", "id", about.getPackageName())).performClick();
        Activity update = host.next(5000);
        assertEquals(UpdateDeviceActivity.class, update.getClass());
        // The update screen finishing is the one signal that the download and the transfer are
        // over; 30 seconds allows for both.
        Taps.until(host, 30000, "the update's end", update::isFinishing);

        // The path is relative, so it resolves against the working directory and the test must run
        // from the folder that holds stubs/.
        byte[] sent = Files.readAllBytes(new File("stubs/server/files/ota/watch_cm3.bin").toPath());
        // The whole file is compared byte for byte, so a block that is dropped, repeated or
        // reordered in the transfer fails here rather than only the version check.
        assertArrayEquals(sent, files.getOtaFiles().get("1/1"));
        assertEquals("1.0.4", files.getOtaVersion());
    }
}
