/*
 * Walks the account and security screen from the Me tab: binding a phone rejects a malformed
 * number and accepts a valid one, changing the password first checks the current password and then
 * needs two matching entries, and logging out through a confirm dialog ends the session and opens
 * the sign-in screen. Each step reads its result from both the screens and the login's user info,
 * and the steps must run in this order because each one starts from the screen the previous one
 * returns to.
 */
package com.velrobex.watch.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bralelio.net.NineSDK;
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
 * From the Me tab: bind a phone number (shown masked on return), change the password after the
 * current one is checked, log out to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class AccountActivityTest {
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
    public void bindPhoneChangePasswordLogOut() {
        Activity home = MeTab.open(host);
        // The row is picked by its visible title, and settling afterwards lets the account screen
        // load its data before its items are clicked.
        Activity account = MeTab.row(host, home, "Account and security");
        assertEquals(AccountActivity.class, account.getClass());
        host.settle(800);

        AppHost.view(account, "itemMobile").performClick();
        Activity bind = host.next(3000);
        // A five-digit number fails the phone check, so the bind screen stays open and shows the
        // error text.
        MeTab.fill(host, bind, "OK", "12345");
        assertTrue(AppHost.describe(bind).contains("Not a valid phone number"));
        MeTab.fill(host, bind, "OK", "13812345678");
        assertTrue(bind.isFinishing());
        // After a valid number the bind screen finishes and the user info holds the full, unmasked
        // number.
        assertEquals("13812345678", NineSDK.login().getUserInfo().getPhone());
        // back on the account screen (the "url" extra), which shows the bound number masked
        account = host.next(3000);
        assertEquals(AccountActivity.class, account.getClass());
        // The account screen shows the number with its middle four digits masked: 13812345678
        // keeps "138" and "5678" and shows "138****5678".
        assertTrue(AppHost.describe(account), AppHost.describe(account).contains("138****5678"));

        AppHost.view(account, "itempwd").performClick();
        Activity origin = host.next(3000);
        // A wrong current password keeps the user on the check screen with an error, and only the
        // real password opens the next screen.
        MeTab.fill(host, origin, "OK", "wrong");
        assertTrue(AppHost.describe(origin), AppHost.describe(origin).contains("wrong password"));
        MeTab.fill(host, origin, "OK", MeTab.PASSWORD);
        Activity set = host.next(3000);
        // The set-password screen receives the bound phone number as its account extra.
        assertEquals("13812345678", set.getIntent().getStringExtra("account"));
        MeTab.fill(host, set, "OK", "newpass1", "newpass2");
        // Two different new passwords keep the screen open; two matching ones finish it and mark
        // the user as having a password set.
        assertFalse(set.isFinishing());
        MeTab.fill(host, set, "OK", "newpass1", "newpass1");
        assertTrue(set.isFinishing());
        account = host.next(3000);
        assertTrue(NineSDK.login().getUserInfo().isPasswordsetting());

        ((TextView) AppHost.view(account, "out_login")).performClick();
        // Logging out needs the confirm button of the dialog; after it the login reports no
        // session and the sign-in activity is the next one started.
        MeTab.pressDialog("msg_confirm");
        assertFalse(NineSDK.login().isLogin());
        assertEquals("com.velrobex.watch.mine.login.LoginActivity", host.next(3000).getClass().getName());
    }
}
