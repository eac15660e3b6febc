package com.velrobex.watch.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.ui.R;

import com.velrobex.watch.widgets.toolbar.MenuTabView;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.WearPacket;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;

import java.util.Arrays;

import host.AppHost;
import host.watch.WatchStandIn;
import server.StandInServer;

/** The way to the Me tab's screens as a user goes: the app's start, the Me tab, one of its rows. */
public final class MeTab {
    public static final String ACCOUNT = "demo@example.com";
    public static final String PASSWORD = "demo1234";

    private MeTab() {
    }

    /** Starts the server and the app up to the watch home, and selects its Me tab. */
    public static Activity open(AppHost host) {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home(ACCOUNT, PASSWORD);
        AppHost.views(home, MenuTabView.class).get(4).performClick();
        host.settle(1500);
        return home;
    }

    /** Pairs a watch stand-in (W18); the screen the bond goes on to is not opened. */
    public static WatchStandIn pair(AppHost host) {
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0B");
        watch.arm();
        host.pair(watch);
        for (int i = 0; i < 50 && !WearManager.wz().isConnected(); i++) host.settle(100);
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) host.settle(100);
        return watch;
    }

    /** Waits up to 10 s for the watch to receive a command, and gives its payload. */
    public static byte[] sent(AppHost host, WatchStandIn watch, CMD cmd) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (WearPacket p : watch.getReceived()) {
                if (Arrays.equals(p.getId(), cmd.getBytes())) return p.getDatas();
            }
            host.settle(200);
        }
        StringBuilder ids = new StringBuilder();
        for (WearPacket p : watch.getReceived()) ids.append(Arrays.toString(p.getId()));
        throw new IllegalStateException(cmd + " not sent; watch connected " + watch.isConnected() + ", app connected "
                + WearManager.wz().isConnected() + ", syncing " + WearManager.wz().isExecute(WearCode.HISTORY) + ", received " + ids);
    }

    /** Taps the Me tab's row with this title and returns the screen it opens. */
    public static Activity row(AppHost host, Activity home, String title) {
        tapRow(host, home, title);
        return host.next(5000);
    }

    public static void tapRow(AppHost host, Activity home, String title) {
        RecyclerView list = AppHost.view(home, "profile_list_start");
        List<?> items = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int i = 0;
        while (!title.equals(((ProfileView.ProfileItem) items.get(i)).getTitle())) i++;
        list.scrollToPosition(i);
        host.settle(300);
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.profile_item_start).performClick();
    }

    /** A tap on a view, or on the nearest parent that takes clicks. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Types into the screen's shown text fields in order and presses the button with this text. */
    public static void fill(AppHost host, Activity screen, String button, String... texts) {
        for (int i = 0; i < texts.length; i++) AppHost.views(screen, EditText.class).get(i).setText(texts[i]);
        AppHost.withText(screen.getWindow().getDecorView(), button).performClick();
        host.settle(1000);
    }

    /** The dialog shown last, its view with this id name pressed. */
    public static void pressDialog(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName())).performClick();
    }
}
