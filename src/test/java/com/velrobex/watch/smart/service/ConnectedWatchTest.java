package com.velrobex.watch.smart.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.alvivik.wear.api.CMD;
import com.velrobex.watch.smart.ui.DevicePagerUI;
import com.velrobex.watch.ui.home.HomePagerUI;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the app's start, once the watch is bound: the app sets the watch's clock on
 * connecting; the status notification says it is connected; the battery shows on the
 * Home tick card and the Watch header, and follows the watch's own report (the app's timed
 * pull waits 59 s of the real clock after the last one, which a test does not wait for).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class ConnectedWatchTest {
    private final AppHost host = new AppHost("connected");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void clockNotificationAndBattery() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:10");
        watch.arm();
        watch.setBattery(67);
        host.pair(watch);
        assertSame(home, host.next(3000)); // the bond screen goes back to the running home
        host.settle(1500);

        // The phone's date and time zone, as the connect handshake sends them
        Calendar now = Calendar.getInstance();
        assertTrue(watch.getTime(), watch.getTime().contains("\"year\":" + now.get(Calendar.YEAR)
                + ",\"month\":" + (now.get(Calendar.MONTH) + 1) + ",\"day\":" + now.get(Calendar.DAY_OF_MONTH)));

        // The system starts the service the app asked for; its notification tells the state
        Intent keep = null;
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedService()) != null; ) {
            if (KeepService.class.getName().equals(i.getComponent().getClassName())) keep = i;
        }
        KeepService service = Robolectric.buildService(KeepService.class, keep).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Connected: W5", shown.extras.getString(Notification.EXTRA_TITLE));

        // The battery, on the Home tick card and the Watch header
        TextView tick = AppHost.page(home, HomePagerUI.class).findViewById(com.velrobex.watch.ui.R.id.tick_batty_health);
        TextView header = AppHost.page(home, DevicePagerUI.class).findViewById(com.velrobex.watch.smart.R.id.batty_tv);
        assertEquals("67%", tick.getText().toString());
        assertEquals("Battery 67%", header.getText().toString());
        watch.notifyApp(CMD.BATTY.getBytes(), new byte[]{41});
        host.settle(800);
        assertEquals("41%", tick.getText().toString());
        assertEquals("Battery 41%", header.getText().toString());
    }
}
