/*
 * Opens Settings from the Me tab, sets one permission as granted and one as denied in
 * Robolectric's shadow application, then taps the permission entry and reads the overview's single
 * text view.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.velrobex.watch.ui.mine.MeTab;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/** From the Me tab's settings: the permission overview lists each requested permission, granted or not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class PermissionActivityTest {
    private final AppHost host = new AppHost("test");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void listsRequestedPermissionsAndTheirState() {
        Activity settings = MeTab.row(host, MeTab.open(host), "Settings");
        // Set before the permission screen starts, so these states are the ones it reads when it
        // builds its list.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AppHost.view(settings, "setting_permission").performClick();
        Activity permissions = host.next(3000);
        assertEquals(PermissionActivity.class, permissions.getClass());
        String list = ((TextView) permissions.findViewById(R.id.permission_list)).getText().toString();
        String on = permissions.getString(R.string.permission_on_mine);
        String off = permissions.getString(R.string.permission_off_mine);
        // Each entry is the permission's short name, two spaces, the on or off string and a
        // newline, for example "CAMERA  " followed by the on string; the whole list is the failure
        // message.
        assertTrue(list, list.contains("CAMERA  " + on + "\n") && list.contains("RECORD_AUDIO  " + off + "\n"));
    }
}
