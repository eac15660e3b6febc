package com.velrobex.watch.smart.ui.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrobex.watch.smart.WearManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import com.velrobex.watch.smart.ui.WatchTab;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * Watch faces from the app's start (home, pairing, the Watch tab's "dial manager" header).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class FaceJobsTest {
    private final AppHost host = new AppHost("faces");
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0B");

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    private Activity faceManager() {
        Activity home = WatchTab.open(host, watch);
        AppHost.view(home, "dial_mager").performClick();
        Activity manager = host.next(3000);
        assertEquals(DialManageActivity.class, manager.getClass());
        host.settle(1500);
        return manager;
    }

    /** Taps the text's nearest clickable view (a tab, a list item). */
    private static void tap(Activity screen, String text) {
        View v = AppHost.withText(screen.getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private void waitFor(BooleanSupplier done, String what) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) host.settle(100);
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * One user session (the app's singletons live once per test JVM): the market, a market
     * face installed, the Mine tab switching to another face and deleting the installed one.
     */
    @Test
    public void marketInstallSwitchDelete() throws Exception {
        watch.getInstalledDials().add(102);
        // the market lists "Classic one" at 250 KB
        StandInServer.data().array("market").get(0).getAsJsonObject().getAsJsonArray("list").get(0)
                .getAsJsonObject().addProperty("ressize", "250");
        Activity manager = faceManager();
        tap(manager, "Market");
        host.settle(1500);
        String shown = AppHost.describe(manager);
        assertTrue(shown, shown.contains("Classic") && shown.contains("Classic one") && shown.contains("Free"));

        tap(manager, "Classic one");
        Activity details = host.next(3000);
        assertEquals(DialDetailsActivity.class, details.getClass());
        host.settle(1500);
        assertTrue(AppHost.describe(details).contains("<Install>"));
        // the face's size: 250 x 1024 bytes, in the phone's decimal units
        assertEquals("Size: 256 kB", ((TextView) AppHost.view(details, "dialsizeview")).getText().toString());
        AppHost.view(details, "apply_btn").performClick();
        // downloaded from the server, sent file by file with its checksum, then shown by the watch
        waitFor(() -> watch.getDialId() == 101, "the face reached the watch");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/dial/101_res.bin").toPath()),
                watch.getDialFiles().get("101/101.bin"));
        host.settle(500);
        assertEquals(101, WearManager.getClient().getWearDevice().getDailId());
        details.finish();

        // the Mine tab lists the market faces the watch holds
        tap(manager, "Mine");
        host.settle(1500);
        tap(manager, "Classic two");
        waitFor(() -> watch.getDialId() == 102, "the watch switched");
        host.settle(500);
        AppHost.view(manager, "m_mg").performClick();   // delete mode
        host.settle(300);
        View item = AppHost.withText(manager.getWindow().getDecorView(), "Classic one");
        ((ViewGroup) item.getParent()).findViewById(AppHost.view(manager, "del_icon").getId()).performClick();
        host.settle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(manager.getResources().getIdentifier("msg_confirm", "id", manager.getPackageName())).performClick();
        waitFor(() -> !watch.getInstalledDials().contains(101), "the watch deleted the face");
        host.settle(500);
        assertFalse(AppHost.describe(manager).contains("Classic one"));
        assertTrue(AppHost.describe(manager).contains("Classic two"));
    }
}
