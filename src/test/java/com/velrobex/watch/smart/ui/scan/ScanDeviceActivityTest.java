package com.velrobex.watch.smart.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.DevicePagerUI;
import com.velrobex.watch.smart.ui.bond.BondWearActivity;
import com.velrobex.watch.ui.home.HomePagerUI;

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

/**
 * From the app's start: the Watch tab's empty view and Home's "+" menu (item 1) open the scan
 * screen; it lists the watch stand-in, and a tap asks the server whether the watch is free, then
 * the bond screen connects, the watch agrees, and the server keeps the watch as the default one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class ScanDeviceActivityTest {
    private final AppHost host = new AppHost("scan");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void scanFromHomeListsTheWatchAndBindsIt() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:07");
        watch.arm();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);

        // the Watch tab without a watch: its add view opens the scan screen
        View watchTab = AppHost.page(home, DevicePagerUI.class);
        watchTab.findViewById(R.id.add_dev_img).performClick();
        Activity scan = host.next(3000);
        assertEquals(ScanDeviceActivity.class, scan.getClass());
        scan.finish();

        // Home "+" -> "Add device"
        AppHost.page(home, HomePagerUI.class).findViewById(R.id.bar_left_layout).performClick();
        PopupWindow menu = shadowOf(AppHost.app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.scan_menu_add).performClick();
        scan = host.next(3000);
        assertEquals(ScanDeviceActivity.class, scan.getClass());
        ScanDeviceListView list = scan.findViewById(R.id.devcelistView);
        for (int i = 0; i < 50 && list.getDatas().size() == 0; i++) host.settle(100);
        assertEquals(watch.getAddress(), list.getDatas().get(0).getAddress());
        RecyclerView rows = list.findViewById(R.id.scan_list);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(BondWearActivity.class, host.next(3000).getClass());
        for (int i = 0; i < 100 && !WearManager.getClient().isConnected(); i++) host.settle(100);
        // bound: the bond screen goes back to the running home (singleTask)
        assertSame(home, host.next(3000));
        assertEquals(watch.getBondedAppMac(), AppHost.app().getSharedPreferences("WMAC", 0).getString("ble_Mac", ""));
        JsonArray devices = StandInServer.data().account("demo@example.com").list("devices");
        assertEquals(devices.toString(), 1, devices.size());
        assertTrue(devices.toString(), devices.get(0).toString().contains(watch.getAddress()));
    }
}
