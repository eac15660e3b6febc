package com.velrobex.watch.smart.ui.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.wear.api.CMD;
import com.google.gson.JsonObject;
import com.velrobex.watch.smart.ui.WatchTab;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.tukaani.xz.LZMAInputStream;

import java.io.ByteArrayInputStream;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * On a 230-series watch from the start: a custom face made earlier (its background uploaded, so
 * an http address) is opened from the Mine tab and applied again; the background bin is made
 * from that picture and the face is installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomFace230JobTest {
    private final AppHost host = new AppHost("customface230");

    @After
    public void close() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void editUploadedFace() throws Exception {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:1C").setModel("FD230", 5, 5);
        watch.getInstalledDials().add(77);
        // the watch holds the id but not the face (2): the Mine tab opens the editor
        watch.on(CMD.DIAL_IS_INSTALL, request -> new byte[]{2});
        JsonObject face = new JsonObject();
        face.addProperty("watchid", 77);
        face.addProperty("customid", 7);
        face.addProperty("picurl", StandInServer.baseUrl() + "files/custom/style1_bg.png");
        StandInServer.data().account("demo@example.com").list("custom").add(face);

        Activity home = WatchTab.open(host, watch);
        AppHost.view(home, "dial_mager").performClick();
        Activity manager = host.next(3000);
        host.settle(1500);
        View mine = AppHost.withText(manager.getWindow().getDecorView(), "Mine");
        while (!mine.isClickable()) mine = (View) mine.getParent();
        mine.performClick();
        host.settle(1000);
        RecyclerView faces = AppHost.view(manager, "horiview");
        faces.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity custom = host.next(3000);
        assertEquals(CustomDialActivity.class, custom.getClass());
        host.settle(500);

        AppHost.view(custom, "apply_btn").performClick();
        for (int i = 0; i < 150 && !watch.getDialFiles().containsKey("77/main_bg.lzma"); i++) host.settle(100);
        assertTrue(watch.getDialFiles().keySet().toString(), watch.getDialFiles().containsKey("77/main_bg.lzma"));
        // the background bin: the picture's width and height (16x16, little-endian), then RGB565
        try (LZMAInputStream in = new LZMAInputStream(new ByteArrayInputStream(watch.getDialFiles().get("77/main_bg.lzma")))) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertArrayEquals(new byte[]{16, 0, 16, 0}, head);
        }
    }
}
