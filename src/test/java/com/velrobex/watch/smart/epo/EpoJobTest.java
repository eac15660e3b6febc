package com.velrobex.watch.smart.epo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alvivik.wear.api.CMD;
import com.velrobex.watch.widgets.toolbar.MenuTabView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import host.AppHost;
import host.ShadowBoundServices;
import host.Taps;
import host.watch.WatchFiles;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the start: the paired watch asks for GPS assistance data (REC_EPO); the app downloads
 * both EPO files from the EPO host and sends them one by one (EPO header + file, checksum checked
 * by the watch).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class EpoJobTest {
    private final AppHost host = new AppHost("epo");

    @After
    public void close() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void watchAsksAndGetsBothEpoFiles() throws Exception {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:65");
        WatchFiles files = new WatchFiles(watch);
        watch.arm();
        host.pair(watch);
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) ;
        // the history sync that follows the connection ends first: EPO waits for no other transfer
        host.settle(3000);

        files.askEpo();
        Taps.until(host, 20000, "both EPO files on the watch", () -> files.getEpoFiles().size() == 2);
        for (String name : new String[]{"EPO_GPS_3_1.lzma", "EPO_BDS_3.lzma"}) {
            assertArrayEquals(name, Files.readAllBytes(new File("stubs/server/files/epo/" + name).toPath()),
                    files.getEpoFiles().get(name));
        }
        aFaceInstalledAfterThePushCancelsNothing(home, watch);
    }

    /** The push has ended: a market face then goes to the watch with no CANCEL_FILE sent before it. */
    private void aFaceInstalledAfterThePushCancelsNothing(Activity home, WatchStandIn watch) {
        int pushed = watch.getReceived().size();
        // the bottom bar's "Watch" tab
        for (MenuTabView tab : AppHost.views(home, MenuTabView.class)) {
            if ("Watch".contentEquals(((TextView) tab.getChildAt(1)).getText())) tab.performClick();
        }
        host.settle(500);
        AppHost.view(home, "dial_mager").performClick();
        Activity manager = host.next(3000);
        host.settle(1500);
        Taps.tap(manager, "Market");
        host.settle(1500);
        Taps.tap(manager, "Classic one");
        Activity details = host.next(3000);
        host.settle(1500);
        AppHost.view(details, "apply_btn").performClick();
        Taps.until(host, 15000, "the face on the watch", () -> watch.getDialId() == 101);
        assertFalse("CANCEL_FILE after the push", watch.getReceived().stream().skip(pushed)
                .anyMatch(p -> Arrays.equals(p.getId(), CMD.CANCEL_FILE.getBytes())));
    }
}
