package com.velrobex.watch.smart.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.widgets.toolbar.MenuTabView;
import com.velrobex.watch.smart.ui.model.ItemGroup;

import java.util.List;
import java.util.function.BooleanSupplier;

import host.AppHost;
import host.watch.WatchStandIn;

/** The start of the watch-setting jobs: home, the watch bonded, the Watch tab; a tap on one item of its grid. */
public final class WatchTab {
    private WatchTab() {
    }

    /** Signs in to the home screen, bonds the watch and opens the Watch tab. */
    public static Activity open(AppHost host, WatchStandIn watch) {
        Activity home = host.home("demo@example.com", "demo1234");
        watch.arm();
        host.pair(watch);
        host.next(5000); // the bond screen goes back to the home
        // the home screen syncs the watch's history first; the watch's own commands queue behind it
        waitFor(host, () -> watch.getFinished() > 0);
        for (MenuTabView tab : AppHost.views(home, MenuTabView.class)) {
            if (AppHost.views(home, android.widget.TextView.class).stream().anyMatch(t -> t.getParent() == tab && "Watch".contentEquals(t.getText()))) {
                tab.performClick();
            }
        }
        host.settle(500);
        return home;
    }

    /** Taps the grid item with this label and returns the screen it opens. */
    public static Activity tap(AppHost host, Activity home, String label) {
        // the grid refuses taps (with a notice) while the watch's history is syncing: the user waits
        waitFor(host, () -> !com.velrobex.watch.smart.WearManager.getClient().isExecute(com.velrobex.watch.smart.api.WearCode.HISTORY));
        host.settle(900);
        RecyclerView list = AppHost.view(home, "infoView");
        // the grid is refilled when the watch reports (battery, state): until its next layout it has no holders
        RecyclerView.ViewHolder holder = null;
        for (int tries = 0; holder == null && tries < 10; tries++) {
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            int pos = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (label.equals(((ItemGroup) adapter.getData().get(i)).getLable())) pos = i + adapter.getHeaderLayoutCount();
            }
            if (pos < 0) fail("no grid item " + label);
            list.scrollToPosition(pos);
            host.settle(300);
            holder = list.findViewHolderForAdapterPosition(pos);
        }
        assertNotNull("grid item not laid out: " + label, holder);
        holder.itemView.findViewById(com.velrobex.watch.smart.R.id.item_view).performClick();
        Activity screen = host.next(8000);
        assertNotNull("no screen after " + label, screen);
        return screen;
    }

    /** The data of the last frame of this command the watch received, or null. */
    static byte[] last(WatchStandIn watch, com.alvivik.wear.api.CMD cmd) {
        byte[] data = null;
        for (com.alvivik.wear.model.WearPacket p : watch.getReceived()) {
            if (java.util.Arrays.equals(p.getId(), cmd.getBytes())) data = p.getDatas() == null ? new byte[0] : p.getDatas();
        }
        return data;
    }

    /** Drags a seek bar to a fraction of its width and lifts the finger there. */
    static void drag(View bar, float fraction) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** The dialog on show: taps its view with this text. */
    static void tapInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // a list in the dialog shows only some rows: scroll through it to the text
        List<RecyclerView> lists = new java.util.ArrayList<>();
        find(dialog.getWindow().getDecorView(), RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h != null && texts(h.itemView).contains(text)) {
                    h.itemView.performClick();
                    return;
                }
            }
        }
        AppHost.withText(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** The screen finished with a result: hands it to the screen that asked for it, as the system does. */
    static void result(Activity caller, Activity callee) {
        org.robolectric.shadows.ShadowActivity done = org.robolectric.Shadows.shadowOf(callee);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(callee.getIntent(), done.getResultCode(), done.getResultIntent());
    }

    /** Leaves a setting screen as the back key does. */
    static void back(AppHost host, Activity screen) {
        screen.onBackPressed();
        host.settle(900);
    }

    static String texts(View v) {
        List<android.widget.TextView> found = new java.util.ArrayList<>();
        find(v, android.widget.TextView.class, found);
        StringBuilder b = new StringBuilder();
        for (android.widget.TextView t : found) b.append(t.getText()).append('\n');
        return b.toString();
    }

    private static <T extends View> void find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) find(((android.view.ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /** Lets the app run until done holds (up to 10 s). */
    static void waitFor(AppHost host, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            host.settle(100);
        }
    }
}
