/*
 * Checks the history page that Home's "all records" link opens. Records are first posted with
 * UpLoadRecord, the same call a finished workout uses, and they land on StandInServer under the
 * signed-in account. The first test posts one workout and checks its totals in km, kcal and
 * duration. The second test posts 21 workouts, sees 20 in the list, and after scrolling to the end
 * sees the 21st loaded.
 */
package com.velrobex.watch.smart.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrobex.watch.smart.sport.api.UpLoadRecord;
import com.velrobex.watch.smart.sport.record.RecordModel;
import com.velrobex.watch.smart.train.view.RecordTotalView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import com.bralelio.net.request.OnRequestCallBack;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/** From Home's "all records", the history page totals the workouts the record code posted to the server and lists them, a page at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class TrainAllRecordTest {
    /**
     * JUnit makes a new instance for each test, so each case gets its own host.
     */
    private final AppHost host = new AppHost("train");

    @After
    public void tearDown() {
        host.close();
        StandInServer.stop();   // each case starts from the data file's accounts
    }

    @Test
    public void allRecordsFromHomeShowTheTotals() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        // a workout finished earlier, posted as the workout's end posts it
        RecordModel model = new RecordModel();
        // The start and end are 1500 apart, which matches the 1500 given to setTotalTime with
        // "00:25:00".
        model.setStartTime(1_700_000_000L);
        model.setEndTime(1_700_001_500L);
        model.setTotalTime("00:25:00", 1500);
        // A distance of 4200 is shown as "4.20", so the page shows it in km with two decimals.
        model.setDistance(4200);
        model.setCalorie(3105);
        AtomicBoolean posted = new AtomicBoolean();
        // The callback records that the post succeeded, and the check below waits until the settle
        // has let the request finish.
        new UpLoadRecord().postRecord(model, new OnRequestCallBack<String>() {
            public void onSuccess(String s) { posted.set(true); }
            public void onFailed(int code, Throwable e) { }
        });
        host.settle(800);
        assertTrue(posted.get());

        AppHost.view(home, "home_all_records_health").performClick();
        Activity page = host.next(3000);
        assertEquals(TrainAllRecordActivity.class, page.getClass());
        host.settle(1000);
        String shown = AppHost.describe(page);
        assertTrue(shown, shown.contains("4.20"));        // km
        assertTrue(shown, shown.contains("310.5"));       // kcal (calories / 10)
        assertTrue(shown, shown.contains("00:25:00"));    // duration
    }

    @Test
    public void theListLoadsItsNextPageAtItsEnd() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        Activity home = host.home("demo@example.com", "demo1234");
        // The workouts are spaced an hour apart so that each has its own start time.
        for (int i = 0; i < 21; i++) {     // one more than a page
            RecordModel model = new RecordModel();
            model.setStartTime(1_700_000_000L + i * 3600L);
            model.setEndTime(1_700_000_600L + i * 3600L);
            model.setTotalTime("00:10:00", 600);
            // A null callback is passed because these posts are checked only through the list's
            // counts.
            new UpLoadRecord().postRecord(model, null);
        }
        host.settle(1500);
        AppHost.view(home, "home_all_records_health").performClick();
        Activity page = host.next(3000);
        host.settle(1000);
        RecordTotalView list = AppHost.view(page, "train_total_view");
        assertEquals(20, list.getReAdapter().getData().size());
        // Scrolling to the last item makes the list ask for the next page, which holds the single
        // remaining workout.
        list.scrollToPosition(list.getReAdapter().getItemCount() - 1);
        host.settle(1500);
        assertEquals(21, list.getReAdapter().getData().size());
    }
}
