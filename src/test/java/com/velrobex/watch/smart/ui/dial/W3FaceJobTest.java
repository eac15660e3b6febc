package com.velrobex.watch.smart.ui.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velrobex.watch.smart.ui.WatchTab;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/** From the app's start: on a W3 watch the "dial manager" header opens the built-in faces. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class W3FaceJobTest {
    private final AppHost host = new AppHost("w3faces");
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

    /**
     * Polls for up to 150 rounds, settling the host 100 ms in each, and stops as soon as the
     * condition holds; the final assertion carries the message, so a timeout names what never
     * happened.
     */
    private void waitFor(java.util.function.BooleanSupplier done, String what) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) host.settle(100);
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void builtInFaceOnAW3Watch() {
        // The model is set before the Watch tab opens, so the header sees a W3 watch when it
        // chooses its target screen.
        watch.setModel(1, 2);   // W3 (0x0c)
        // The watch already holds face 201, and the wait below expects this same id after the tap.
        watch.getInstalledDials().add(201);
        Activity home = WatchTab.open(host, watch);
        AppHost.view(home, "dial_mager").performClick();
        Activity w3 = host.next(3000);
        assertEquals(W3DailListActivity.class, w3.getClass());
        host.settle(1500);
        // the server's built-in faces for this app and model; a tap shows one on the watch
        RecyclerView list = AppHost.view(w3, "w3dialview");
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> watch.getDialId() == 201, "the watch shows the built-in face");
    }
}
