package com.velrobex.watch.smart.server.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import host.Taps;
import host.watch.WatchFiles;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the start: once the watch is paired, the home screen's first sync sends the signed-in
 * user's profile and targets (USER_DATA JSON, from the server's user info) before the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class UserDataJobTest {
    private final AppHost host = new AppHost("userdata");

    @After
    public void close() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void profileAndTargetsGoToTheWatchBeforeTheHistory() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        host.home("demo@example.com", "demo1234");
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:68");
        WatchFiles files = new WatchFiles(watch);
        watch.arm();
        host.pair(watch);
        Taps.until(host, 10000, "the history after the profile", () -> watch.getFinished() > 0);
        JsonObject user = JsonParser.parseString(files.getUserData()).getAsJsonObject();
        // data.json's userDefaults: height 170 cm, weight 65 kg, 8000 steps, 300 kcal, 5 km, 12 stands
        assertEquals(170, user.get("height").getAsInt());
        assertEquals(65, user.get("weight").getAsInt());
        assertEquals(8000, user.get("steps").getAsInt());
        assertEquals(300, user.get("calorie").getAsInt());
        assertTrue(user.toString(), user.get("stand").getAsInt() == 12 && user.get("distance").getAsInt() == 5);
    }
}
