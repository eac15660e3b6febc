package com.velrobex.watch.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.dialog.VersionDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/**
 * From the Me tab's version row: with the server's version equal to the app's nothing is
 * offered; with a newer one the row gets its badge and the update dialog opens the download URL in
 * the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class MinePagerUITest {
    private final AppHost host = new AppHost("test");

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * The server stays up between tests and is stopped once for the class.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The new-version dot on the version row (the list's last). */
    private static boolean badge(Activity home) {
        // findViewHolderForAdapterPosition only finds rows that are laid out; tapRow scrolls to
        // the version row just before this is read, so the last row is on screen.
        RecyclerView list = AppHost.view(home, "profile_list_start");
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.profile_item_new_start).getVisibility() == View.VISIBLE;
    }

    @Test
    public void newerVersionOpensDownloadInBrowser() {
        Activity home = MeTab.open(host);
        // A live object in the server's data, edited between the taps; the second check sees the
        // new value without restarting the server.
        JsonObject version = StandInServer.data().array("appVersions").get(0).getAsJsonObject();
        version.addProperty("version", "1.0.0");
        MeTab.tapRow(host, home, "Check for updates");
        host.settle(1500);
        // instanceof is false for a null latest dialog as well, so this holds both when no dialog
        // was shown and when some other dialog was.
        assertFalse(ShadowDialog.getLatestDialog() instanceof VersionDialog);
        assertFalse(badge(home));

        // The same tap with a higher version must now show the VersionDialog and turn on the
        // badge.
        version.addProperty("version", "1.2.0");
        MeTab.tapRow(host, home, "Check for updates");
        host.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V1.2.0", ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
        assertTrue(badge(home));
        dialog.findViewById(R.id.version_confirm).performClick();
        Intent browser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The download address is the server's base URL followed by the release file's path, sent
        // as an ACTION_VIEW intent.
        assertEquals(StandInServer.baseUrl() + "files/app/app-release.apk", browser.getDataString());
    }
}
