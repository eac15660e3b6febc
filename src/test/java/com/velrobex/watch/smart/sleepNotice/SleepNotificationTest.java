/*
 * Checks that the bedtime reminder fires at the right minute in both of its modes, counting the
 * notifications Robolectric's NotificationManager shadow has posted. The first check saves the
 * settings through saveData and then calls noticeSleepRemind. The second check hands the settings
 * straight to noticeRemind in "before" mode, once with the start at the current minute and once 20
 * minutes ahead. The notifications are cancelled between the two checks so that each count starts
 * from zero.
 */
package com.velrobex.watch.smart.sleepNotice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The bedtime reminder as WatchService keeps it from the settings' broadcast (JSON) and
 * checks it each minute: on time at the start, or 20 minutes before it in "before" mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SleepNotificationTest {

    @Test
    public void firesAtBedtimeOrTwentyMinutesBefore() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Calendar now = Calendar.getInstance();
        SleepNotification notification = new SleepNotification(app);
        // The start is set to the current hour and minute, and remindBefore is false, so the saved
        // reminder falls due in the very minute the check runs.
        String json = "{\"enable\":true,\"startHour\":" + now.get(Calendar.HOUR_OF_DAY) + ",\"startMin\":"
                + now.get(Calendar.MINUTE) + ",\"endHour\":7,\"endMin\":0,\"remindBefore\":false}";
        notification.saveData(new Gson().fromJson(json, SleepNotification.SleepRemind.class));
        notification.noticeSleepRemind(app);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // This clears the first notification, so the later counts of 0 and 1 come only from
        // noticeRemind.
        manager.cancelAll();
        SleepNotification.SleepRemind before = new Gson().fromJson(json, SleepNotification.SleepRemind.class);
        before.remindBefore = true;
        // In "before" mode a start at the current minute is due 20 minutes earlier than now, so
        // nothing may be posted.
        notification.noticeRemind(app, before);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // The clone leaves now unchanged. Calendar.add carries the hour over, so a time of 23:50
        // gives a start of 00:10 and the current minute is still 20 minutes before it.
        Calendar later = (Calendar) now.clone();
        later.add(Calendar.MINUTE, 20);
        before.startHour = later.get(Calendar.HOUR_OF_DAY);
        before.startMin = later.get(Calendar.MINUTE);
        notification.noticeRemind(app, before);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
