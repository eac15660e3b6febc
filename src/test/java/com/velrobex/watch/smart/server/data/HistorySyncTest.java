package com.velrobex.watch.smart.server.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alvivik.wear.api.CMD;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.request.OnRequestCallBack;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchFiles;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the app's start: pairing syncs the last day 1 s after connect, the Home sync icon the
 * last 29 days (user data first, then DataHistSynCall over the watch's history commands), uploaded
 * by FixSyncLogic/HistoryPostUtil; the stand-in server serves the records back as days, hours and
 * nights, and the Home page shows today's steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class HistorySyncTest {
    private final AppHost host = new AppHost("sync");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    static long todayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** The watch's history sent, then the app's upload of it: the Home's state goes back to "Connected" after the last type is posted. */
    private void waitSynced(Activity home, WatchStandIn watch, int syncs) {
        TextView state = AppHost.view(home, "tick_state_health");
        for (long end = System.currentTimeMillis() + 60000; watch.getFinished() < syncs || !"Connected".contentEquals(state.getText()); host.settle(200)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("sync " + syncs + " did not finish");
        }
        host.settle(1500);
    }

    private <T> T await(Consumer<OnRequestCallBack<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new OnRequestCallBack<T>() {
            public void onSuccess(T data) { result.set(data); }
            public void onFailed(int code, Throwable e) { result.set(e); }
        });
        for (int i = 0; i < 50 && result.get() == null; i++) host.settle(100);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    @Test
    public void homeSyncIconUploadsTheWatchHistory() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:30:01");
        watch.addRecord(CMD.DATA_STEPS, todayAt(0, 10), 120).addRecord(CMD.DATA_STEPS, todayAt(0, 40), 80)
                .addRecord(CMD.DATA_STEPS, todayAt(0, 5) - 2 * 86400, 50)           // only the icon's 29 days reach it
                .addRecord(CMD.DATA_HEART, todayAt(0, 15), 70).addRecord(CMD.DATA_HEART, todayAt(0, 45), 80)
                .addRecord(CMD.DATA_HEART, todayAt(0, 50), 0)                      // no reading: filtered
                .addSleepSegment(1, todayAt(0, 20) - 3 * 3600, todayAt(0, 20) - 3600) // light 120 min
                .addSleepSegment(2, todayAt(0, 20) - 3600, todayAt(0, 20) - 600)       // deep 50 min
                .addSleepSegment(3, todayAt(0, 20) - 600, todayAt(0, 20));             // awake 10 min
        WatchFiles files = new WatchFiles(watch);
        watch.arm();
        host.pair(watch);
        waitSynced(home, watch, 1);
        assertTrue(files.getUserData(), files.getUserData().contains("\"steps\""));
        assertEquals("200", ((TextView) AppHost.view(home, "step_tv")).getText().toString());
        List<DataDayValue> days = await(cb -> NineSDK.data().getHistoryDays(0, 1, cb));
        assertEquals(1, days.size());

        AppHost.view(home, "bar_right_layout").performClick();
        waitSynced(home, watch, 2);
        days = await(cb -> NineSDK.data().getHistoryDays(0, 1, cb));
        assertEquals(2, days.size());
        assertEquals(String.valueOf(todayAt(0, 0)), days.get(0).getDays());
        assertEquals(200f, days.get(0).getCount(), 0.01);
        assertEquals(50f, days.get(1).getCount(), 0.01);
        List<HourItem> hours = await(cb -> NineSDK.data().getHistoryHours(String.valueOf(todayAt(0, 0)), 5, cb));
        assertEquals(1, hours.size());
        assertEquals(75f, hours.get(0).getValue(), 0.01);
        SleepDayData night = await(cb -> NineSDK.health().getDaySleep(todayAt(12, 0), cb));
        assertEquals(3, night.getSegs().size());
    }
}
