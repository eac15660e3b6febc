package com.velrobex.watch.smart.ui.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/** Watch faces from the app's start: the Watch tab's "dial manager" header (W69-W72). */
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
        Activity home = host.home("demo@example.com", "demo1234");
        watch.arm();
        host.pair(watch);
        Activity again = host.next(1000);   // the bond screen goes back to the home screen
        if (again != null) home = again;
        AppHost.withText(home.getWindow().getDecorView(), "Watch").performClick();
        host.settle(500);
        View dial = AppHost.view(home, "dial_mager");
        dial.performClick();
        return host.next(3000);
    }

    /** Taps the text's nearest clickable view (a tab, a list item). */
    static void tap(Activity screen, String text) {
        View v = AppHost.withText(screen.getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private void waitFor(java.util.function.BooleanSupplier done, String what) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) host.settle(100);
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void w69_browseTheMarket() {
        Activity manager = faceManager();
        tap(manager, "Market");
        host.settle(1500);
        String shown = AppHost.describe(manager);
        assertTrue(shown, shown.contains("Classic") && shown.contains("Classic one") && shown.contains("Free"));
    }

    @Test
    public void w70_installAFaceFromTheMarket() {
        Activity manager = faceManager();
        tap(manager, "Market");
        host.settle(1500);
        tap(manager, "Classic one");
        Activity details = host.next(3000);
        assertEquals(DialDetailsActivity.class, details.getClass());
        host.settle(1500);
        System.out.println(AppHost.describe(details));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("CLICK");
        AppHost.view(details, "apply_btn").performClick();
        host.settle(3000);
        System.out.println("CONN " + watch.isConnected() + " " + com.velrobex.watch.smart.WearManager.wz().isConnected() + " " + com.alvivik.wear.WearKitAPI.wz().isConnected() + " " + watch.getReceived().size());
        for (com.alvivik.wear.model.WearPacket p : watch.getReceived()) System.out.println("RX " + com.bluetooth.ble.utils.DataUtil.byteToHex(p.getId()));
        System.out.println(AppHost.describe(details) + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        waitFor(() -> watch.getDialId() == 101, "the face reached the watch");
        System.out.println(AppHost.describe(details));
    }
}
