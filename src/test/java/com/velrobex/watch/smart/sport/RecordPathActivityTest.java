package com.velrobex.watch.smart.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bralelio.net.model.sport.RecordHisModel;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.common.language.LocalLang;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.smart.sport.api.RecordManager;
import com.velrobex.watch.ui.HomeActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.HomePagerUI;
import com.velrobex.watch.ui.language.LangguageListView;
import com.velrobex.watch.ui.mine.MeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.AppHost;
import host.Taps;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import host.watch.WatchTraining;
import server.StandInServer;

/**
 * An outdoor run from the Train tab with the watch: countdown, fixes, watch values, pause, finish; its result page,
 * also from the home and the history list. A workout after the home screen was rebuilt ends on its result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class RecordPathActivityTest {
    private final AppHost host = new AppHost("train");

    @After
    public void tearDown() {
        host.close();
        StandInServer.stop();   // each case counts its own workouts
    }

    /** Signs in, bonds the watch and opens the Train tab (shared by the training job tests). */
    public static Activity trainTab(AppHost host, WatchStandIn watch) {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        // Robolectric's MediaPlayer plays only declared media: the workout's voice cues (res/raw)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Activity home = host.home("demo@example.com", "demo1234");
        watch.arm();
        host.pair(watch);
        shadowOf(AppHost.app()).clearNextStartedActivities();    // the bond screen's way back home
        host.settle(1500);
        waitFor(host, () -> !WearManager.getClient().isExecute(WearCode.HISTORY));  // the sync after bonding
        View tab = AppHost.withText(home.getWindow().getDecorView(), "Train");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        host.settle(500);
        return home;
    }

    public static void waitFor(AppHost host, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            host.settle(100);
        }
    }

    @Test
    public void outdoorRunWithTheWatch() throws Exception {
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0B");
        WatchTraining training = new WatchTraining(watch);
        Activity home = trainTab(host, watch);
        // the user allowed location "all the time" in the system's dialog
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        AppHost.view(home, "start_train").performClick();
        Activity run = host.next(3000);
        assertEquals(RecordPathActivity.class, run.getClass());
        waitFor(host, () -> RecordManager.record().isRecording());   // after the 3-2-1 countdown
        assertEquals(1, training.getType());                          // outdoor run reached the watch

        // fixes as AMap's location client hands them to the workout: ~200 m north
        AMapLocationListener gps = locationListener();
        for (int i = 0; i <= 18; i++) {
            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(30 + i * 0.0001);
            fix.setLongitude(120);
            fix.setGpsAccuracyStatus(1);
            fix.setTime(System.currentTimeMillis());
            gps.onLocationChanged(fix);
        }
        // with the watch connected, its live values give distance, calories, heart rate
        training.liveValues("{\"di\":200,\"ca\":150,\"hr\":121,\"stp\":260,\"pc\":420,\"st\":"
                + RecordManager.record().getRecordModel().getStartTime() + "}");
        host.settle(300);
        assertEquals(2, RecordManager.record().getRecordModel().getPlatRecords().size());
        assertTrue(AppHost.describe(run), AppHost.describe(run).contains("0.20"));  // km, from the watch

        training.setSeconds(125);
        AppHost.withText(run.getWindow().getDecorView(), "Pause").performClick();
        host.settle(500);
        assertEquals(2, training.getState());
        assertTrue(AppHost.describe(run), AppHost.describe(run).contains("00:02:05"));  // the watch's time
        long start = RecordManager.record().getRecordModel().getStartTime();
        training.setResult("{\"st\":" + start + ",\"ca\":160,\"hr\":118,\"stp\":270,\"apc\":410}");
        AppHost.withText(run.getWindow().getDecorView(), "Finish (hold)").performLongClick();
        host.settle(300);
        View confirm = AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Finish");
        confirm.performClick();
        host.settle(1000);
        assertEquals(0, training.getState());                           // FINISH_TRIAN reached the watch
        // the app opens the result page with the finished record (posted to the server, 2 points kept)
        Intent page = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ResultRecordActivity.class.getName(), page.getComponent().getClassName());
        RecordHisModel record = (RecordHisModel) page.getSerializableExtra("record");
        assertEquals(200, record.getDistance(), 0);
        assertEquals(125, record.getTraindurartion());
        assertEquals(16, record.getCalorie(), 0);                       // the watch's result, in kcal
        assertEquals(1, StandInServer.data().account("demo@example.com").list("sport").size());

        // The result page, from the end of the workout and from the home's last-record item
        Activity result = host.start(page);
        host.settle(1500);
        String shown = AppHost.describe(result);
        assertTrue(shown, shown.contains("0.20") && shown.contains("00:02:05"));   // km, duration
        // share waits for AMap's map screenshot, which its native part never delivers here
        ViewGroup bar = AppHost.view(result, "recordtoolbar");
        bar.getChildAt(2).performClick();
        host.settle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        bar.getChildAt(0).performClick();                                // close
        assertTrue(result.isFinishing());
        // after a sync the Health tab lists today's workout; its row opens the same page
        Taps.tap(AppHost.view(home, "bottom_bar"), "Health");
        host.settle(300);
        View health = AppHost.page(home, HomePagerUI.class);
        health.findViewById(R.id.toolbar).findViewById(R.id.bar_right_layout).performClick();
        ViewGroup rows = health.findViewById(R.id.home_records_health);
        // the home data the app asks for after the sync lists the workout, with its track (haslocations)
        waitFor(host, () -> rows.getChildCount() == 1 && ((RecordHisModel) rows.getChildAt(0).getTag()).getHaslocations() == 1);
        rows.getChildAt(0).performClick();
        Activity again = host.next(3000);
        assertEquals(ResultRecordActivity.class, again.getClass());
        host.settle(1500);
        shown = AppHost.describe(again);
        assertTrue(shown, shown.contains("0.20") && shown.contains("00:02:05"));
        View noTrack = AppHost.view(again, "notlocation");
        waitFor(host, () -> noTrack.getVisibility() == View.GONE);   // its track, from the server
        // The history list's row opens it with its track too
        again.finish();
        host.settle(300);
        health.findViewById(R.id.home_all_records_health).performClick();
        Activity all = host.next(3000);
        host.settle(1000);
        RecyclerView list = AppHost.view(all, "train_total_view");
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.record_item).performClick();
        Activity fromList = host.next(3000);
        assertEquals(ResultRecordActivity.class, fromList.getClass());
        View noTrackToo = AppHost.view(fromList, "notlocation");
        waitFor(host, () -> noTrackToo.getVisibility() == View.GONE);
    }

    @Test
    public void workoutAfterTheLanguageChange() {
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0C");
        WatchTraining training = new WatchTraining(watch);
        Activity home = trainTab(host, watch);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertEquals(ResultRecordActivity.class.getName(), workout(home, training).getComponent().getClassName());
        // Me -> Settings -> Language -> another one -> Save rebuilds the home in a cleared task
        Taps.tap(AppHost.view(home, "bottom_bar"), "Me");
        host.settle(1000);
        AppHost.view(MeTab.row(host, home, "Settings"), "setting_language").performClick();
        Activity langs = host.next(3000);
        List<LocalLang> all = LocalLanguage.getAppLocales(langs);
        try {
            ((LangguageListView) langs.findViewById(R.id.langlistview)).setCheckItemLocal(all.get(7));
            langs.findViewById(com.velrobex.watch.widgets.R.id.bar_right_layout).performClick();
            Activity rebuilt = host.next(3000);
            assertEquals(HomeActivity.class, rebuilt.getClass());
            assertTrue(home.isDestroyed());
            Taps.tap(AppHost.view(rebuilt, "bottom_bar"), "Train");
            host.settle(500);
            assertEquals(ResultRecordActivity.class.getName(), workout(rebuilt, training).getComponent().getClassName());
        } finally {
            LocalLanguage.changeLanguage(all.get(0));
        }
    }

    /** Starts a workout on the Train tab and finishes it after the watch's 125 s; the page the app opens then. */
    private Intent workout(Activity home, WatchTraining training) {
        AppHost.view(home, "start_train").performClick();
        Activity run = host.next(3000);
        waitFor(host, () -> RecordManager.record().isRecording());
        training.setSeconds(125);
        AppHost.withText(run.getWindow().getDecorView(), "Pause").performClick();
        host.settle(500);
        AppHost.withText(run.getWindow().getDecorView(), "Finish (hold)").performLongClick();
        host.settle(300);
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Finish").performClick();
        host.settle(1000);
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    /** ViewPager2 1.0.0 fails a laid-out page list notified again under RecyclerView 1.3; 1.1.0 has this class. */
    /** The workout's own AMap location listener (RecordLocation in the bound RecordService's session). */
    private static AMapLocationListener locationListener() throws Exception {
        Field api = RecordManager.class.getDeclaredField("recordAPI");
        api.setAccessible(true);
        Object session = api.get(RecordManager.record());
        Field location = session.getClass().getDeclaredField("recordLocation");
        location.setAccessible(true);
        return (AMapLocationListener) location.get(session);
    }
}
