package com.velrobex.watch.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bralelio.net.NineSDK;
import com.velrobex.watch.mine.R;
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

/**
 * From the Me tab's header: the profile editor starts from the signed-in user's data and saves
 * nickname, height and weight to the server; back on the Me tab the header shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class EditProfileActivityTest {
    /**
     * One host per test instance, so each test starts with its own app session.
     */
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
    public void savesProfileFromMeTab() {
        Activity home = MeTab.open(host);
        // The header layout is the entry point to the editor, and the next started activity must
        // be EditProfileActivity.
        AppHost.view(home, "head_layout").performClick();
        Activity edit = host.next(3000);
        assertEquals(EditProfileActivity.class, edit.getClass());
        EditText height = edit.findViewById(R.id.profile_height_mine);
        assertEquals("170.0", height.getText().toString());
        ((EditText) edit.findViewById(R.id.profile_nickname_mine)).setText("Ana");
        height.setText("181");
        ((EditText) edit.findViewById(R.id.profile_weight_mine)).setText("72.5");
        // Saving must finish the editor and update the login's user info, so both the nickname and
        // the parsed height (181 as a float, within 0.01) are read back from there rather than
        // from the screen.
        edit.findViewById(R.id.profile_save_mine).performClick();
        host.settle(1500);
        assertTrue(edit.isFinishing());
        assertEquals("Ana", NineSDK.login().getUserInfo().getNickname());
        assertEquals(181f, NineSDK.login().getUserInfo().getHeight(), 0.01f);

        // the Me tab reads the profile again when it is shown
        AppHost.views(home, com.velrobex.watch.widgets.toolbar.MenuTabView.class).get(0).performClick();
        // Tapping tab 0 and then tab 4 leaves the Me tab and comes back to it, which is what makes
        // it reload the profile; the described view text must then hold all three new values.
        AppHost.views(home, com.velrobex.watch.widgets.toolbar.MenuTabView.class).get(4).performClick();
        host.settle(1500);
        String me = AppHost.describe(home);
        assertTrue(me, me.contains("Ana") && me.contains("181") && me.contains("72.5"));
    }
}
