/*
 * Follows the account deletion path from the Me tab: the "Delete account" link on the account
 * screen opens the deletion request, which does nothing until its terms checkbox is ticked, and
 * then sends the request and opens a result screen carrying the date it takes effect. The same
 * link is then tapped again to show that, once a request exists, it opens the result screen
 * directly.
 */
package com.velrobex.watch.mine.ui.logoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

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
 * From the Me tab: account and security, the "Delete account" link; the request needs the terms
 * ticked, then goes to the server; the result screen shows the date it takes effect, and the link
 * now opens that result screen (the account reads as being deleted).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class LogOffActivityTest {
    private final AppHost host = new AppHost("test");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * The link is a clickable span inside the text view, so the test calls the first span's
     * onClick on the view instead of clicking the view itself, then waits and takes the activity
     * it started.
     */
    private Activity tapDeleteLink(Activity account) {
        TextView link = AppHost.view(account, "cancellation");
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        host.settle(1000);
        return host.next(3000);
    }

    @Test
    public void logOffNeedsAgreementThenShowsResult() {
        Activity home = MeTab.open(host);
        Activity account = MeTab.row(host, home, "Account and security");
        Activity logoff = tapDeleteLink(account);
        assertEquals(LogOffActivity.class, logoff.getClass());

        // Confirming without the checkbox ticked must start no activity and must not close the
        // screen.
        logoff.findViewById(R.id.logoff_confirm_btn).performClick();
        host.settle(500);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        assertFalse(logoff.isFinishing());

        ((CheckBox) logoff.findViewById(R.id.logoff_cb)).setChecked(true);
        logoff.findViewById(R.id.logoff_confirm_btn).performClick();
        host.settle(1000);
        Activity result = host.next(3000);
        assertEquals(LogOffResultActivity.class, result.getClass());
        String date = result.getIntent().getStringExtra("date");
        // The date extra must look like yyyy-MM-dd, and the screen's date text must equal the
        // log_off_date string formatted with that same date.
        assertTrue(date.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(AppHost.app().getString(R.string.log_off_date, date),
                ((TextView) result.findViewById(R.id.time_date)).getText().toString());

        // Tapping the link again now skips the request screen and opens the result screen, since
        // the account is already being deleted.
        assertEquals(LogOffResultActivity.class, tapDeleteLink(account).getClass());
    }
}
