package com.velrobex.watch.smart.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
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

import java.util.function.BooleanSupplier;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the app's start: with two watches bound, the Watch tab's list icon opens the bound
 * watches (from the server, one record there without a MAC); a tap on the other one switches the link to it, and removing the
 * first unbinds it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class LastDeviceActivityTest {
    private final AppHost host = new AppHost("lastdevice");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) host.settle(100);
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView rows(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.last_list);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    private static void press(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    @Test
    public void switchToTheOtherBoundWatchAndRemoveTheFirst() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        WatchStandIn first = new WatchStandIn("C4:7C:8D:6A:10:0D");
        WatchStandIn second = new WatchStandIn("C4:7C:8D:6A:10:0E");
        first.arm();
        second.arm();
        host.pair(second);
        assertSame(home, host.next(3000)); // the bond screen goes back to the running home
        host.pair(first);
        assertSame(home, host.next(3000)); // the bond screen goes back to the running home
        assertEquals(first.getAddress(), WearManager.getClient().getWearDevice().getAddress());
        // the home screen syncs the watch's history first; a switch waits for it
        waitFor(() -> first.getFinished() > 0 && !WearManager.getClient().isExecute(com.velrobex.watch.smart.api.WearCode.HISTORY));

        // a bound record with no MAC is listed too
        com.google.gson.JsonArray bound = StandInServer.data().account("demo@example.com").list("devices");
        com.google.gson.JsonObject noMac = bound.get(0).getAsJsonObject().deepCopy();
        noMac.remove("mac");
        noMac.addProperty("isdefault", 0);
        bound.add(noMac);

        AppHost.page(home, DevicePagerUI.class).findViewById(R.id.bar_right_layout).performClick();
        Activity list = host.next(3000);
        assertEquals(LastDeviceActivity.class, list.getClass());
        waitFor(() -> rows(list).getAdapter().getItemCount() == 3);
        RecyclerView rows = rows(list);
        int other = AppHost.withText(rows.getChildAt(0), second.getAddress()) != null ? 0 : 1;
        rows.findViewHolderForAdapterPosition(other).itemView.performClick();
        // connected: switch now, without syncing first
        press(R.id.msg_cancel);
        waitFor(() -> WearManager.getClient().isConnected() && second.getAddress().equals(WearManager.getClient().getWearDevice().getAddress()));
        assertTrue(!first.isConnected());

        RecyclerView after = rows(list);
        after.findViewHolderForAdapterPosition(1 - other).itemView.findViewById(R.id.last_dev_del_btn).performClick();
        press(R.id.msg_confirm);
        waitFor(() -> rows(list).getAdapter().getItemCount() == 2);
        assertEquals(2, StandInServer.data().account("demo@example.com").list("devices").size());
        assertTrue(StandInServer.data().account("demo@example.com").list("devices").toString().contains(second.getAddress()));
    }
}
