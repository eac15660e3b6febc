package com.velrobex.watch.smart.epo;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import host.AppHost;
import host.ShadowBoundServices;
import host.Taps;
import host.watch.WatchFiles;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * W65 from the start: the paired watch asks for GPS assistance data (REC_EPO); the app downloads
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
    public void w65_watchAsksAndGetsBothEpoFiles() throws Exception {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        host.home("demo@example.com", "demo1234");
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
    }
}
