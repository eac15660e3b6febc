/*
 * Runs the headset app inside an AppHost, with StandInServer answering network calls and an
 * EarbudsStandIn armed for the earbuds' address. Each test starts the server and grants the
 * Bluetooth and location permissions in setUp. It drives screens only through view clicks and
 * host.settle waits. It reads results from view text, toast text and the earbuds' recorded state.
 * The host is closed after each test and the server is stopped once after the class.
 */
package com.jalriria.headset.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import host.AppHost;
import host.ShadowBoundServices;
import host.earbuds.EarbudsStandIn;
import server.StandInServer;

/**
 * From the app's start with the earbuds home: scan and connect, the dashboard (batteries,
 * case, version, the new firmware offered), the licence check that stops the speech features with the
 * app's own message, the offered firmware installed, and the Mine tab's rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class HeadsetJobsTest {
    /**
     * The earbuds' address; the EarbudsStandIn built from it is the one device the search screen
     * lists.
     */
    private static final String TWS = "11:22:33:44:55:66";
    private final AppHost host = new AppHost("headset");

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.data().setHeadset(1);
        // Granted up front, so scanning and connecting run without the app stopping to ask for
        // permissions.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location is reported as switched on, as well as permitted.
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppHost.view(a, id)).getText().toString();
    }

    /**
     * The app's toasts carry their own layout, so the message is read from its ftoast_text view
     * rather than from the toast's own text.
     */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ftoast_text)).getText().toString();
    }

    @Test
    public void scanConnectDashboard_licenceCheckRefuses_thenFirmwareUpdate() throws Exception {
        EarbudsStandIn earbuds = new EarbudsStandIn(TWS);
        earbuds.arm();
        Activity home = host.home("demo@example.com", "demo1234");
        assertEquals(HeadsetHomeActivity.class, home.getClass());
        // Before any connection, the home shows its empty-device panel.
        assertEquals(View.VISIBLE, AppHost.view(home, "llDeviceEmpty").getVisibility());

        // "Connect" -> the search screen lists the earbuds; a tap connects and closes it
        AppHost.view(home, "btnToConnect").performClick();
        Activity search = host.next(3000);
        assertEquals("com.jalriria.headset.app.ui.device.HeadsetSearchActivity", search.getClass().getName());
        host.settle(500);
        RecyclerView list = AppHost.view(search, "recyclerView");
        // Exactly one row: only one EarbudsStandIn is armed in this test.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        host.settle(2500);
        assertTrue(search.isFinishing());
        // RESULT_OK is the search screen's report back to the home that a device was connected.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Both ears, the case and the version; the server's newer firmware is offered
        assertEquals(View.VISIBLE, AppHost.view(home, "llDeviceInfo").getVisibility());
        assertEquals("KUMI", text(home, "tvHeadsetName"));
        // 80, 75 and 60 are the levels the EarbudsStandIn reports for left, right and case when
        // none are set; DebugJobsTest expects the same three.
        assertEquals("80%", text(home, "tvLeft"));
        assertEquals("75%", text(home, "tvRight"));
        assertEquals("60%", text(home, "tvRepo"));
        // Only the end is checked, since the label carries text before the version number.
        assertTrue(text(home, "tvHardVer").endsWith("0.1.3"));
        assertEquals(View.VISIBLE, AppHost.view(home, "tvNewVersion").getVisibility());

        // The speech features from the start: the licence server refuses, the app says so and opens nothing
        AppHost.view(home, "llTrans").performClick();
        host.settle(1000);
        assertEquals(home.getString(R.string.hs_headset_error), lastToast());
        // No activity was started after the refusal.
        assertEquals(null, shadowOf(AppHost.app()).getNextStartedActivity());

        // the link drops: the app reconnects by itself and reads the batteries again
        earbuds.setBattery(50, 40, 30);
        earbuds.drop();
        host.settle(3000);
        assertEquals(View.VISIBLE, AppHost.view(home, "llDeviceInfo").getVisibility());
        assertEquals("50%", text(home, "tvLeft"));
        assertEquals("30%", text(home, "tvRepo"));

        // "New version" downloads the firmware and sends it to the earbuds packet by packet
        AppHost.view(home, "tvNewVersion").performClick();
        Activity ota = host.next(3000);
        assertEquals("com.jalriria.headset.app.ui.tws.ota.HeadsetOTAActivity", ota.getClass().getName());
        // Polls in 500 ms steps until the OTA screen finishes or 30 seconds of wall time pass; on
        // a timeout the asserts below fail instead of the test hanging.
        for (long until = System.currentTimeMillis() + 30000; !ota.isFinishing() && System.currentTimeMillis() < until; ) {
            host.settle(500);
        }
        assertTrue(earbuds.isOtaDone());
        assertEquals("1.0.0", earbuds.getSoftVersion());
        // The earbuds must hold exactly the bytes of the firmware file the server offers.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/ota/headset.bin")), earbuds.getFirmware());
        assertEquals(ota.getString(R.string.hs_up_ota_success), lastToast());
    }

    @Test
    public void mineRows() {
        Activity home = host.home("demo@example.com", "demo1234");
        android.view.ViewGroup tabs = home.findViewById(R.id.bottom_bar).findViewById(R.id.contentview);
        // Child 2 of the bottom bar's tab row is the Mine tab.
        tabs.getChildAt(2).performClick();
        host.settle(300);
        AppHost.view(home, "llAccount").performClick();
        assertEquals("com.velrobex.watch.mine.ui.AccountActivity", host.next(3000).getClass().getName());
        AppHost.view(home, "llAbout").performClick();
        assertEquals("com.velrobex.watch.ui.AboutActivity", host.next(3000).getClass().getName());
        AppHost.view(home, "llPermission").performClick();
        assertEquals("com.velrobex.watch.ui.PermissionActivity", host.next(3000).getClass().getName());
        AppHost.view(home, "llUpgrade").performClick();
        host.settle(1000);
        // The upgrade row opens no screen; it shows a toast with the current-version text from the
        // widgets module.
        assertEquals(home.getString(com.velrobex.watch.widgets.R.string.about_cur_version), lastToast());
    }
}
