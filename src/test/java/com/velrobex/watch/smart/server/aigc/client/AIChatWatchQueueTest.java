package com.velrobex.watch.smart.server.aigc.client;

import static org.junit.Assert.assertArrayEquals;

import com.alvivik.wear.api.CMD;
import com.velrobex.watch.ui.mine.MeTab;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/** The AI answers go to the paired watch one at a time, in the order they come. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class AIChatWatchQueueTest {
    private final AppHost host = new AppHost("test");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void anAnswerNotSentDoesNotHoldUpTheNext() {
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:17");
        MeTab.openPaired(host, watch);
        AIChatWatchQueue queue = new AIChatWatchQueue();
        queue.sendToWatch(true, 1, "cancelled");
        queue.sendToWatch(false, 2, "hi");
        assertArrayEquals(new byte[]{2, 2, 0, 'h', 'i'}, MeTab.sentToWatch(host, watch, CMD.RES_AI_RESULT));
    }
}
