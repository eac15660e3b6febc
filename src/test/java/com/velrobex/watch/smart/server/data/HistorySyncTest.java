package com.velrobex.watch.smart.server.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.fix.Fix230LogicImpl;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.scanner.WearDeviceScanner;
import com.bralelio.net.NineSDK;
import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.model.health.sleep.week.SleepWeekData;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.data.HistoryAllData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * W26: the watch's history (steps, heart rate, last night's sleep) pulled by DataHistSynCall over
 * the link to the watch stand-in, uploaded by FixSyncLogic/HistoryPostUtil through NineSDK, and
 * served back by the stand-in server as days, hours, a night and a week.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistorySyncTest {
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:30:01");

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        Field api = NineSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    private static long todayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    private static <T> T await(java.util.function.Consumer<OnRequestCallBack<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new OnRequestCallBack<T>() {
            public void onSuccess(T data) { result.set(data == null ? "null" : data); }
            public void onFailed(int code, Throwable e) { result.set(e); }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    @Test
    public void syncedHistoryComesBackAsDaysHoursAndNights() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer();
        NineSDK.init(app, "en", new OnLoginCallback() {
            public void onLogin(String token) { }
            public void onLogout(boolean pass) { }
        }, false);
        HistorySyncTest.<String>await(cb -> NineSDK.login().login("demo@example.com", "demo1234", cb));

        watch.addRecord(CMD.DATA_STEPS, todayAt(0, 10), 120).addRecord(CMD.DATA_STEPS, todayAt(0, 40), 80)
                .addRecord(CMD.DATA_STEPS, todayAt(0, 5) - 86400, 50)
                .addRecord(CMD.DATA_HEART, todayAt(0, 15), 70).addRecord(CMD.DATA_HEART, todayAt(0, 45), 80)
                .addRecord(CMD.DATA_HEART, todayAt(0, 50), 0)                      // no reading: filtered
                .addSleepSegment(1, todayAt(0, 20) - 3 * 3600, todayAt(0, 20) - 3600) // light 120 min
                .addSleepSegment(2, todayAt(0, 20) - 3600, todayAt(0, 20) - 600)       // deep 50 min
                .addSleepSegment(3, todayAt(0, 20) - 600, todayAt(0, 20));             // awake 10 min
        watch.arm();
        WearKitAPI.init(app, false);
        Fix230LogicImpl.getInstance().init(app);
        AtomicReference<WearDevice> found = new AtomicReference<>();
        WearDeviceScanner scanner = new WearDeviceScanner(app);
        scanner.setDeviceListener(found::set);
        scanner.startLeScan();
        WearKitAPI.wz().connect(found.get());
        waitFor(() -> WearKitAPI.wz().isConnected());

        AtomicReference<LeResponse<HistoryAllData>> done = new AtomicReference<>();
        new DataHistSynCall().synAllHistory(new int[]{0, 5, 124}, 0, 1, new OnSyncDataCallBack<HistoryAllData>() {
            public void onSyncing(WearDevice device) { }
            public void onProgress(long uuid, long total, long progress) { }
            public void onSuccess(LeResponse<HistoryAllData> res) { done.set(res); }
            public void onFailed(int code, String message) { fail(message); }
        });
        waitFor(() -> done.get() != null);
        assertEquals(1, watch.getFinished());
        assertEquals(6, done.get().getBody().getProgress());

        List<DataDayValue> days = await(cb -> NineSDK.data().getHistoryDays(0, 1, cb));
        assertEquals(2, days.size());
        assertEquals(String.valueOf(todayAt(0, 0)), days.get(0).getDays());
        assertEquals(200f, days.get(0).getCount(), 0.01);
        assertEquals(50f, days.get(1).getCount(), 0.01);
        List<HourItem> hours = await(cb -> NineSDK.data().getHistoryHours(String.valueOf(todayAt(0, 0)), 5, cb));
        assertEquals(1, hours.size());
        assertEquals("00", hours.get(0).getHour());
        assertEquals(75f, hours.get(0).getValue(), 0.01);

        SleepDayData night = await(cb -> NineSDK.health().getDaySleep(todayAt(12, 0), cb));
        assertNotNull(night.getSegs());
        assertEquals(3, night.getSegs().size());
        SleepWeekData week = await(cb -> NineSDK.health().getWeekSleep(1, cb));
        assertEquals("02:50", week.getDatas().get(0).getTotal());
        assertEquals("00:50", week.getDatas().get(0).getDeepsleep());
    }

    /** The server's port is fixed (the manifest's base URL): wait while another run holds it. */
    static void startServer() throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                StandInServer.start();
                return;
            } catch (IllegalStateException busy) {
                if (i >= 60) throw busy;
                Thread.sleep(500);
            }
        }
    }
}
