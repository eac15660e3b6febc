/*
 * Opens the help centre from the Me tab and checks the url extra that help rows pass to
 * HelpWebActivity. A question gives a fixed help path on the local server with the phone's
 * language, and the contact row also adds a customer number.
 */
package com.velrobex.watch.smart.ui.help;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.smart.R;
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
 * From the Me tab's help centre: a question opens the help page on the manifest's help host,
 * in the phone's language; the contact row adds the customer number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class NewHelperActivityTest {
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
    public void questionsOpenHelpPages() {
        Activity help = MeTab.row(host, MeTab.open(host), "Help center");
        assertEquals(NewHelperActivity.class, help.getClass());
        // Every help page shares this prefix; only the file name and the query differ from row to
        // row.
        String host18080 = "http://127.0.0.1:18080/html/common/help/";

        MeTab.tap(AppHost.withText(help.getWindow().getDecorView(), "How do I find my watch?"));
        Activity page = this.host.next(3000);
        assertEquals(HelpWebActivity.class, page.getClass());
        assertEquals(host18080 + "find_device.html?language=en", page.getIntent().getStringExtra("url"));

        // The contact row is at the end of the list, so the list is scrolled there and settled
        // before the row's text can be found among the laid-out views.
        RecyclerView list = help.findViewById(R.id.hel_listview);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        this.host.settle(300);
        // The row's label is read from the same string array the screen uses, so the lookup does
        // not depend on hard-coded wording.
        String contact = help.getResources().getStringArray(R.array.faq_g4)[1];
        MeTab.tap(AppHost.withText(help.getWindow().getDecorView(), contact));
        assertEquals(host18080 + "contact_service.html?language=en&customerno=KM00001",
                this.host.next(3000).getIntent().getStringExtra("url"));
    }
}
