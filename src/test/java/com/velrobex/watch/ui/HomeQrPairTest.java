/*
 * Runs QR pairing from the app's start through AppHost and the StandInServer. Each test starts the
 * server and signs in to reach the home. The private scan helper then grants permissions, queues
 * the text the scanner will read, taps the "+" menu's scan entry and hands the scanner's result
 * back to the home. One case waits for BondWearActivity and a connected, bonded watch, then checks
 * the account's device list. The other checks that a code that is not the watch's brings up the QR
 * notice dialog.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.widget.PopupWindow;


import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.velrobex.watch.common.qrcode.QRScanKitActivity;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.bond.BondWearActivity;
import com.velrobex.watch.ui.home.HomePagerUI;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the app's start: Home "+" -> "Scan" opens the QR scanner (HMS ScanKit stand-in); the
 * watch's code carries its MAC byte-reversed in "m", which HomeActivity turns around, checks with
 * the server and binds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class HomeQrPairTest {
    /**
     * A new AppHost is made for each test and closed in tearDown, while the server runs across the
     * class and is stopped once in stopServer.
     */
    private final AppHost host = new AppHost("qrpair");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void qrCodeOfTheWatchBindsIt() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0B");
        watch.arm();
        // Reading the six octets of m backwards gives C4:7C:8D:6A:10:0B, the address the watch
        // above was made with; the assertion on the client's wear device depends on this.
        scan(home, "https://www.watchapp.example/d?c=1&p=4&m=0B:10:6A:8D:7C:C4");

        Activity bond = host.next(5000);
        assertEquals(BondWearActivity.class, bond.getClass());
        // Settles in 100 ms steps, at most 100 times, until the client is connected and the watch
        // holds a bonded app MAC; if that never happens the loop just ends and the assertions
        // below fail.
        for (int i = 0; i < 100 && !(WearManager.getClient().isConnected() && watch.getBondedAppMac() != null); i++) host.settle(100);
        assertEquals(watch.getAddress(), WearManager.getClient().getWearDevice().getAddress());
        // Exactly one device on the account shows that the server side of the binding happened
        // too, not only the Bluetooth link.
        assertEquals(1, StandInServer.data().account("demo@example.com").list("devices").size());
    }

    @Test
    public void aCodeThatIsNotTheWatchsShowsTheNotice() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        // A Wi-Fi network code has no m parameter, so there is no MAC to turn around and the home
        // shows its notice instead of binding.
        scan(home, "WIFI:S:home;T:WPA;P:secret;;");
        host.settle(500);
        // The notice is found by its string resource's text inside the latest dialog; the
        // half-second settle gives the home time to show it.
        assertTrue(AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.qrcode_message)).isShown());
    }

    /** Home "+" -> "Scan"; the scanner reads the given text and hands it back to the home. */
    private void scan(Activity home, String text) {
        // Granted before the tap, so the permission checks on the way to the scanner pass without
        // a request.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // Must be queued before the click: the scanner returns whatever text is queued when it
        // runs.
        ScanKitActivity.setNextScanText(text);
        AppHost.page(home, HomePagerUI.class).findViewById(R.id.bar_left_layout).performClick();
        // The "+" opens a popup menu, not a new activity, so its entry is found through the latest
        // PopupWindow.
        PopupWindow menu = shadowOf(AppHost.app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.scan_menu_qrcode).performClick();
        Activity scanner = host.next(3000);
        assertEquals(QRScanKitActivity.class, scanner.getClass());
        ShadowActivity result = shadowOf(scanner);
        // Robolectric does not pass a finished activity's result back by itself, so the scanner's
        // result code and intent are handed to the home by hand.
        shadowOf(home).receiveResult(scanner.getIntent(), result.getResultCode(), result.getResultIntent());
    }
}
