package com.velrobex.watch.smart.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * W46's filter: a plain message notification is passed on to the app's receiver with its class
 * (WeChat, QQ, SMS, other), title and text; call, media and ongoing notifications are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeFliterTest {

    @Test
    public void messagesPassWithTheirClassAndCallsOrOngoingAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        NoticeFliter filter = new NoticeFliter(app);
        filter.onNotificationPosted(sbn("com.tencent.mm", notice("Alice", "Hi there", null), 7));
        filter.onNotificationPosted(sbn("com.example.chat", notice("Bob", "Lunch?", null), 8));
        filter.onNotificationPosted(sbn("com.android.dialer", notice("Carol", "Incoming call", Notification.CATEGORY_CALL), 9));
        Notification ongoing = notice("Music", "Playing", null);
        ongoing.flags |= Notification.FLAG_ONGOING_EVENT;
        filter.onNotificationPosted(sbn("com.example.player", ongoing, 10));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        NotifyEnty wx = (NotifyEnty) sent.get(0).getSerializableExtra(NotifyBroadcastReceiver.SBN_KEY);
        assertEquals(NotifyBroadcastReceiver.ACTION_POST_SBN, sent.get(0).getAction());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertEquals(NoticeFliter.WX_CODE, wx.getAppid());
        assertEquals("Alice", wx.getTitle());
        assertEquals("Hi there", wx.getText());
        NotifyEnty other = (NotifyEnty) sent.get(1).getSerializableExtra(NotifyBroadcastReceiver.SBN_KEY);
        assertEquals(NoticeFliter.OTHER_CODE, other.getAppid());
        assertEquals("com.example.chat", other.getPkName());
    }

    private static Notification notice(String title, String text, String category) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "msg")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.ic_dialog_info)
                .setCategory(category).build();
        return n;
    }

    private static StatusBarNotification sbn(String pkg, Notification n, int id) {
        return new StatusBarNotification(pkg, pkg, id, null, 1000, 1, n, Process.myUserHandle(), null, 1_760_000_000_000L);
    }
}
