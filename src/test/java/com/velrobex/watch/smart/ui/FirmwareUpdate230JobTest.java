package com.velrobex.watch.smart.ui;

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

import host.AppHost;
import host.ShadowBoundServices;
import host.Taps;
import host.watch.WatchE6;
import host.watch.WatchFiles;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * On a 230-series watch from the start: the FD watches' check (/ota/getV2) finds 1.0.4; the
 * update screen downloads it and hands it to Fix230Helper, whose broadcast makes Fix230LogicImpl
 * send it over the E6 channel (header 262, blocks, 774, whole-file LRC 2054); the watch runs 1.0.4.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class FirmwareUpdate230JobTest {
    private final AppHost host = new AppHost("ota230");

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
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:12:64").setModel("FD230", 5, 5);
        new WatchFiles(watch);
        WatchE6 e6 = new WatchE6(watch);
        Activity home = WatchTab.open(host, watch);

        Taps.tap(home, "About watch");
        Activity about = host.next(5000);
        assertEquals(AboutDeviceActivity.class, about.getClass());
        // Waiting for the red dot orders the click on up_item after the version check has marked a
        // newer version.
        Taps.until(host, 5000, "the red dot of a new version", () -> AppHost.view(about, "point_view").isShown());
        AppHost.view(about, "up_item").performClick();
        int name = about.getResources().getIdentifier("version_name", "id", about.getPackageName());
        // The wait needs the dialog to be showing and to hold version_name, so an earlier dialog
        // that is still the latest one can't end it.
        Taps.until(host, 5000, "the version dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(name) != null);
        Dialog version = ShadowDialog.getLatestDialog();
        // The dialog shows the version with a leading "V", while the watch side later reports it
        // without one.
        assertEquals("V1.0.4", String.valueOf(((android.widget.TextView) version.findViewById(name)).getText()));
        version.findViewById(about.getResources().getIdentifier("version_confirm", "id", about.getPackageName())).performClick();
        Activity update = host.next(5000);
        assertEquals(UpdateDeviceActivity.class, update.getClass());
        // The update screen finishing marks the end of both the download and the transfer, hence
        // 30 seconds here against 5 for opening a screen.
        Taps.until(host, 30000, "the update's end", update::isFinishing);
        // The version read on the watch side must match the one the dialog offered, without the
        // "V".
        assertEquals("1.0.4", e6.getFirmware());
    }
}
