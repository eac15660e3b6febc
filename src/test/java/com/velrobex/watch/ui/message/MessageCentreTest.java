package com.velrobex.watch.ui.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.feed.FeedBack;
import com.velrobex.watch.ui.MessageActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.mine.MeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/**
 * From the Me tab's bell: the message centre lists the server's notices, a version notice
 * (type 1, with its update button) and the reply to the user's feedback (type 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class MessageCentreTest {
    /**
     * Recreated for each test and closed in tearDown.
     */
    private final AppHost host = new AppHost("test");

    @After
    public void tearDown() {
        host.close();
        StandInServer.stop();   // each case starts from the data file's accounts
    }

    @Test
    public void versionNoticeAndFeedbackReplyAreListed() {
        Activity home = MeTab.open(host);
        FeedBack feedBack = new FeedBack();
        feedBack.setFeedback("screen stays dark");
        NineSDK.login().postFeedBack(feedBack, null);
        // Gives the posted feedback time to reach the server before the message screen asks for
        // its list.
        host.settle(800);

        AppHost.view(home, "barright_img").performClick();
        Activity messages = host.next(3000);
        assertEquals(MessageActivity.class, messages.getClass());
        host.settle(1500);
        RecyclerView list = messages.findViewById(R.id.listview);
        NoticeAdapter adapter = (NoticeAdapter) list.getAdapter();
        // Exactly two rows: the server's version notice at index 0, then the reply made for the
        // one posted feedback.
        assertEquals(2, adapter.getData().size());
        assertEquals("1.0", adapter.getData().get(0).getAppVersion().getVersion());
        assertEquals("Received: screen stays dark", adapter.getData().get(1).getMsgModel().getReply());
        // The first laid-out row is the version notice, and it draws the version with a "V" in
        // front.
        TextView content = list.getChildAt(0).findViewById(R.id.notify_content);
        assertEquals("V1.0", content.getText().toString());
    }

    @Test
    public void aLongListLoadsEveryPage() {
        Activity home = MeTab.open(host);
        // 45 posts plus the one version notice give the 46 rows expected at the end.
        for (int i = 0; i < 45; i++) {
            FeedBack feedBack = new FeedBack();
            feedBack.setFeedback("note " + i);
            NineSDK.login().postFeedBack(feedBack, null);
        }
        host.settle(1500);
        AppHost.view(home, "barright_img").performClick();
        Activity messages = host.next(3000);
        host.settle(1500);
        RecyclerView list = messages.findViewById(R.id.listview);
        // the server sends 20 a page; each scroll to the end asks for the next
        for (int i = 0; i < 4; i++) {
            // 46 rows take three pages of 20, and the first page loads when the screen opens, so
            // four rounds leave room to spare.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            host.settle(1000);
        }
        assertEquals(46, ((NoticeAdapter) list.getAdapter()).getData().size());
    }
}
