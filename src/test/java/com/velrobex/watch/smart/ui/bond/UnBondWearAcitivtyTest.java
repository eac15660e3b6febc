package com.velrobex.watch.smart.ui.bond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.DevicePagerUI;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the app's start: the Watch tab's footer "unbind", confirmed, opens the unbind screen;
 * the watch is told (UNBOND, then its CONFIRM_UNBOND), the server forgets the watch, the app
 * forgets it as its last watch, and home shows the Watch tab without a watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class UnBondWearAcitivtyTest {
    private final AppHost host = new AppHost("unbond");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void unbindFromTheWatchTabFooter() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0F");
        watch.arm();
        host.pair(watch);
        assertSame(home, host.next(3000)); // the bond screen goes back to the running home
        // There is exactly one device on the account after pairing, so the later count of zero
        // proves the unbind removed it.
        assertEquals(1, StandInServer.data().account("demo@example.com").list("devices").size());

        View tab = AppHost.page(home, DevicePagerUI.class);
        RecyclerView list = tab.findViewById(R.id.infoView);
        // Lays the list out four screen heights tall so its footer is laid out; otherwise
        // findViewById could miss the unbind button.
        list.measure(1080, 1920 * 4);
        list.layout(0, 0, 1080, 1920 * 4);
        list.findViewById(R.id.unbond_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_confirm).performClick();
        Activity unbind = host.next(3000);
        assertEquals(UnBondWearAcitivty.class, unbind.getClass());
        // Settles in 300 ms steps, up to 50 times, until both the app's last device and the
        // watch's bonded MAC are cleared.
        for (int i = 0; i < 50 && (WearManager.getClient().getLastDevice() != null || watch.getBondedAppMac() != null); i++) host.settle(300);

        assertNull(watch.getBondedAppMac());
        assertEquals(0, StandInServer.data().account("demo@example.com").list("devices").size());
        assertNull(WearManager.getClient().getLastDevice());
        // The unbind screen finishes and returns to the same home activity, not a new one.
        assertSame(home, host.next(3000));
        assertTrue(unbind.isFinishing());
        host.settle(500);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.add_dev_img).getVisibility());
    }
}
