package com.velrobex.watch.smart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.ui.home.HomePagerUI;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.function.BooleanSupplier;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the app's start: after the watch drops, the Home tick card's "reconnect", the Watch
 * tab's mask button and Bluetooth switched back on each connect the last watch again (before the
 * link's own 10 s rescan), without a new bond.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class WatchReconnectTest {
    private final AppHost host = new AppHost("reconnect");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Polls up to 50 times, settling 100 ms each time, which gives about 5 s of app time before
     * the assertion. This is under the 10 s rescan that the class comment names, so a pass comes
     * from the route being tested.
     */
    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) host.settle(100);
        assertTrue(done.getAsBoolean());
    }

    private void drop(WatchStandIn watch) {
        watch.drop();
        // Waits until the client is neither connected nor connecting, so that the next reconnect
        // can only come from the route under test and not from an attempt still in progress.
        waitFor(() -> !WearManager.getClient().isConnected() && !WearManager.getClient().isConnecting());
    }

    @Test
    public void reconnectFromHomeCardWatchTabAndBluetoothOn() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0C");
        watch.arm();
        host.pair(watch);
        assertSame(home, host.next(3000)); // the bond screen goes back to the running home

        drop(watch);
        View card = AppHost.page(home, HomePagerUI.class);
        View reconnect = card.findViewById(com.velrobex.watch.ui.R.id.tick_reconnect_health);
        // The reconnect link shows only while the watch is dropped, and it is hidden again once
        // the client reconnects.
        assertEquals(View.VISIBLE, reconnect.getVisibility());
        reconnect.performClick();
        waitFor(() -> WearManager.getClient().isConnected());
        assertEquals(View.GONE, reconnect.getVisibility());

        drop(watch);
        View mask = AppHost.page(home, DevicePagerUI.class).findViewById(com.velrobex.watch.smart.R.id.statesmartView);
        // The mask appears on its own time after the drop, so its visibility is polled rather than
        // asserted at once.
        waitFor(() -> mask.getVisibility() == View.VISIBLE);
        mask.findViewById(com.velrobex.watch.smart.R.id.right_view).performClick();
        waitFor(() -> WearManager.getClient().isConnected());

        drop(watch);
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        // Switches the shadow adapter's state as well as sending the broadcast, so the adapter's
        // state agrees with the broadcast the app receives.
        adapter.setEnabled(false);
        bluetooth(BluetoothAdapter.STATE_OFF);
        // While Bluetooth is off, the client must stay disconnected. Only the ON broadcast should
        // bring the watch back.
        assertFalse(WearManager.getClient().isConnected());
        adapter.setEnabled(true);
        bluetooth(BluetoothAdapter.STATE_ON);
        waitFor(() -> WearManager.getClient().isConnected());
        // the same bond throughout: no new bond request
        assertEquals(watch.getBondedAppMac(), AppHost.app().getSharedPreferences("WMAC", 0).getString("ble_Mac", ""));
    }

    /**
     * Sends a system Bluetooth state-change broadcast with the given state, then settles 300 ms so
     * the app can react.
     */
    private void bluetooth(int state) {
        AppHost.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        host.settle(300);
    }
}
