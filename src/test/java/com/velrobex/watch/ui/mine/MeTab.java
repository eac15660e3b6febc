package com.velrobex.watch.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.WearPacket;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.toolbar.MenuTabView;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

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

    /** As open, with the watch stand-in paired first (the bond screen goes back to the home). */
    public static Activity openPaired(AppHost host, WatchStandIn watch) {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        host.home(ACCOUNT, PASSWORD);
        watch.arm();
        host.pair(watch);
        Activity home = host.next(5000);
        AppHost.views(home, MenuTabView.class).get(4).performClick();
        host.settle(1500);
        return home;
    }

    /** The body of the last frame with this command that reached the watch, waiting up to 30 s for one. */
    public static byte[] sentToWatch(AppHost host, WatchStandIn watch, CMD cmd) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            byte[] data = null;
            for (WearPacket p : watch.getReceived()) {
                if (Arrays.equals(p.getId(), cmd.getBytes())) data = p.getDatas();
            }
            if (data != null) return data;
            host.settle(200);
        }
        throw new AssertionError(cmd + " did not reach the watch");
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
