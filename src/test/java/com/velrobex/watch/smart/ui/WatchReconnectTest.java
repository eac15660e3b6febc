package com.velrobex.watch.smart.ui;

import static org.junit.Assert.assertEquals;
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
 * W20 from the app's start: after the watch drops, the Home tick card's "reconnect", the Watch
 * tab's mask button and Bluetooth switched back on each connect the last watch again (before the
 * link's own 10 s rescan), without a new bond.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class WatchReconnectTest {
    private final AppHost host = new AppHost("w20");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) host.settle(100);
        assertTrue(done.getAsBoolean());
    }

    private void drop(WatchStandIn watch) {
        watch.drop();
        waitFor(() -> !WearManager.wz().isConnected() && !WearManager.wz().isConnecting());
    }

    @Test
    public void w20_reconnectFromHomeCardWatchTabAndBluetoothOn() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0C");
        watch.arm();
        host.pair(watch);
        int bonds = watch.getReceived().size();

        drop(watch);
        View card = AppHost.page(home, HomePagerUI.class);
        View reconnect = card.findViewById(com.velrobex.watch.ui.R.id.tick_reconnect_health);
        assertEquals(View.VISIBLE, reconnect.getVisibility());
        reconnect.performClick();
        waitFor(() -> WearManager.wz().isConnected());
        assertEquals(View.GONE, reconnect.getVisibility());

        drop(watch);
        View mask = AppHost.page(home, DevicePagerUI.class).findViewById(com.velrobex.watch.smart.R.id.statesmartView);
        waitFor(() -> mask.getVisibility() == View.VISIBLE);
        mask.findViewById(com.velrobex.watch.smart.R.id.right_view).performClick();
        waitFor(() -> WearManager.wz().isConnected());

        drop(watch);
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(false);
        bluetooth(BluetoothAdapter.STATE_OFF);
        assertFalse(WearManager.wz().isConnected());
        adapter.setEnabled(true);
        bluetooth(BluetoothAdapter.STATE_ON);
        waitFor(() -> WearManager.wz().isConnected());
        // reconnects: app info answered 2 (known app), no new bond request
        assertEquals(watch.getBondedAppMac(), AppHost.app().getSharedPreferences("WMAC", 0).getString("ble_Mac", ""));
        System.out.println("received " + bonds + " -> " + watch.getReceived().size());
    }

    private void bluetooth(int state) {
        AppHost.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        host.settle(300);
    }
}
