package com.velrobex.watch.ui.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralelio.net.NineSDK;
import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.health.sleep.day.SleepSeg;
import com.google.gson.Gson;
import com.velrobex.watch.smart.model.water.WaterRemind;
import com.velrobex.watch.smart.waternotice.WaterNotifaction;
import com.velrobex.watch.ui.DataTargetActivity;
import com.velrobex.watch.ui.StepDataActivity;
import com.velrobex.watch.ui.sleep.SleepDataActivity;
import com.velrobex.watch.widgets.view.OptionView;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.healthuikit.water.setting.WaterSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import host.AppHost;
import server.StandInServer;

/**
 * The health pages over what the stand-in server computes from posted records: W29 step day and
 * week, W30 a goal saved to the account, W34 last night on the sleep page, W38 a drink logged
 * and the water reminder firing at its set time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthPagesTest {
    private final AppHost host = new AppHost("test");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        startServer();
        resetNineSDK();
        NineSDK.init(app, "en", new OnLoginCallback() {
            public void onLogin(String token) { }
            public void onLogout(boolean pass) { }
        }, false);
        NineSDK.login().login("demo@example.com", "demo1234", null);
        host.settle(1500);
        assertTrue(NineSDK.login().isLogin());
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        StandInServer.stop();
        resetNineSDK();
        // The activities' language wrapper keeps the first application it saw: forget this one.
        for (String name : new String[]{"instance", "appContext"}) {
            Field f = com.velrobex.watch.common.language.LocalLanguage.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void resetNineSDK() throws Exception {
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

    private void post(int type, long[][] records) {
        HealthParams params = new HealthParams();
        params.setMeasuretype(type);
        params.setUnit(type);
        params.setMac("");
        List<HealthValue> list = new ArrayList<>();
        for (long[] r : records) list.add(new HealthValue(r[0], r[1]));
        params.setList(list);
        NineSDK.health().postHealth(params, null);
        host.settle(800);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void stepDayAndWeekPagesAddUpTheRecords() {
        post(0, new long[][]{{todayAt(0, 10), 120}, {todayAt(0, 40), 80}, {todayAt(0, 5) - 86400, 50}});
        Activity steps = host.start(new Intent(app, StepDataActivity.class));
        host.settle(1500);
        List<View> totals = new ArrayList<>();
        collect(steps.getWindow().getDecorView(), com.velrobex.watch.ui.R.id.step_total_health, totals);
        assertEquals("200", ((TextView) totals.get(0)).getText().toString());
        ((android.widget.RadioButton) steps.findViewById(com.velrobex.watch.ui.R.id.rbt_week)).performClick();
        host.settle(1500);
        totals.clear();
        collect(steps.getWindow().getDecorView(), com.velrobex.watch.ui.R.id.step_total_health, totals);
        assertEquals("250", ((TextView) totals.get(1)).getText().toString());
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
        }
    }

    @Test
    public void aGoalPickedIsSavedToTheAccount() {
        Activity target = host.start(new Intent(app, DataTargetActivity.class));
        OptionView cal = target.findViewById(com.velrobex.watch.ui.R.id.g_set_cal);
        cal.performClick();
        host.settle(300);
        View picker = ShadowDialog.getLatestDialog().findViewById(com.velrobex.watch.widgets.R.id.picker_confirm);
        picker.performClick();
        String shown = cal.getRightSubText();
        target.findViewById(com.velrobex.watch.ui.R.id.g_save_setting).performClick();
        host.settle(1500);
        assertTrue(target.isFinishing());
        float saved = StandInServer.data().account("demo@example.com").info.get("consumetarget").getAsFloat();
        assertEquals(shown, ((int) saved) + " kcal");
    }

    @Test
    public void lastNightShowsOnTheSleepDayPage() {
        SleepItem night = new SleepItem();
        List<SleepSeg> segs = new ArrayList<>();
        long end = todayAt(0, 30);
        int[][] parts = {{1, 120}, {2, 50}, {12, 20}, {3, 10}};
        long t = end - 200 * 60;
        for (int[] p : parts) {
            SleepSeg seg = new SleepSeg();
            seg.setStatus(p[0]);
            seg.setBgtime(t);
            seg.setEndtime(t + p[1] * 60);
            seg.setDiff(p[1]);
            segs.add(seg);
            t += p[1] * 60;
        }
        night.setStarttime(end - 200 * 60);
        night.setEndtime(end);
        night.setTotal("200");
        night.setList(segs);
        List<SleepItem> nights = new ArrayList<>();
        nights.add(night);
        NineSDK.health().postSleepDatas(nights, null);
        host.settle(800);
        Activity sleep = host.start(new Intent(app, SleepDataActivity.class));
        host.settle(2000);
        List<View> found = new ArrayList<>();
        collect(sleep.getWindow().getDecorView(), com.velrobex.watch.ui.R.id.tv_sleep_day_not_data, found);
        assertEquals(View.GONE, found.get(0).getVisibility());
        found.clear();
        collect(sleep.getWindow().getDecorView(), com.velrobex.watch.ui.R.id.aachartview, found);
        // four stages, one segment each: one series holding the four ranges
        assertEquals(1, ((AAChartView) found.get(0)).getOptions().series.length);
        assertTrue(describeSleep(sleep).contains("03h 10min"));
    }

    private static String describeSleep(Activity a) {
        return AppHost.describe(a);
    }

    @Test
    public void drinkIsLoggedAndTheReminderFiresAtItsTime() {
        Activity water = host.start(new Intent(app, DrinkWaterActivity.class));
        water.findViewById(com.velrobex.watch.ui.R.id.water_add_open_health).performClick();
        water.findViewById(com.velrobex.watchapp.healthuikit.R.id.add_water_btn).performClick();
        host.settle(1500);
        assertEquals("10 / 2000 ml", text(water, com.velrobex.watch.ui.R.id.water_today_health));

        // The phone reminder: the model WaterSetting broadcasts, as WatchService turns it into the
        // watch's WaterRemind and checks it each minute.
        Calendar now = Calendar.getInstance();
        com.velrobex.watchapp.healthuikit.water.remind.WaterRemind remind = WaterSetting.setting().getRemindModel();
        remind.setOpen(true);
        com.velrobex.watchapp.healthuikit.water.remind.WaterRemind.DaiyRemind daily = new com.velrobex.watchapp.healthuikit.water.remind.WaterRemind.DaiyRemind();
        daily.setCheck(true);
        daily.setHour(now.get(Calendar.HOUR_OF_DAY));
        daily.setMinute(now.get(Calendar.MINUTE));
        remind.setDaiyRemind(daily);
        WaterSetting.setting().setRemindModel(remind);
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("water.remind.ikumi.Action", sent.getAction());
        Parcelable extra = sent.getParcelableExtra("remind");
        WaterRemind watchSide = new Gson().fromJson(new Gson().toJson(extra), WaterRemind.class);
        WaterNotifaction notifaction = new WaterNotifaction(app);
        notifaction.setRemindModel(watchSide);
        notifaction.noticeWaterRemind(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void heartWeightAndCaloriePagesShowThePostedValues() {
        post(5, new long[][]{{todayAt(0, 15), 70}, {todayAt(0, 45), 80}});
        post(9, new long[][]{{todayAt(0, 0) - 86400, 70}, {todayAt(0, 1), 68}});
        post(2, new long[][]{{todayAt(0, 10), 30}, {todayAt(0, 20), 20}});
        // W31: hour 0 of the newest day is the hour's average as a [low, high] bar
        Activity heart = host.start(new Intent(app, HeartDataActivity.class));
        host.settle(1500);
        AAChartView chart = heart.findViewById(com.velrobex.watchapp.healthuikit.R.id.mchartview);
        Object[] hour0 = (Object[]) chart.getOptions().series[0].data[0];
        assertEquals(75, ((Number) hour0[0]).intValue());
        // W39: the newest weight (kept in half-kilograms, shown in kg)
        Activity weight = host.start(new Intent(app, WeightActivity.class));
        host.settle(1500);
        assertTrue(text(weight, com.velrobex.watchapp.healthuikit.R.id.lastValue).startsWith("34"));
        // W33: the calorie days, the day's sum in the row
        Intent calories = new Intent(app, DataChartActivity.class).putExtra("type", 2);
        Activity chartPage = host.start(calories);
        host.settle(1500);
        assertTrue(AppHost.describe(chartPage), AppHost.describe(chartPage).contains("50.0 kcal"));
    }

    @Test
    public void hiddenCardLeavesTheHomeCardsAndTodayShowsTheSyncedSteps() {
        // W28: a card dragged below the "hidden" header is no longer a home card
        com.velrobex.watch.ui.EditCardActivity edit = (com.velrobex.watch.ui.EditCardActivity) host.start(new Intent(app, com.velrobex.watch.ui.EditCardActivity.class));
        com.velrobex.watch.ui.home.adapter.CardTextAdapter adapter = edit.getAdapter();
        com.velrobex.watch.ui.home.adapter.CardEntity heart = adapter.getItem(1);
        adapter.remove(heart);
        adapter.addData(heart);
        edit.onBackPressed();
        List<com.velrobex.watch.ui.home.adapter.CardEntity> shown = com.velrobex.watch.ui.home.cardview.CardDataUtil.getShowCards(app);
        assertEquals(4, shown.size());
        assertEquals(12, shown.get(1).getType());
        // W27: today's steps from the synced records in the home body
        post(0, new long[][]{{todayAt(0, 10), 1200}});
        com.velrobex.watch.ui.home.cardview.HomeCardView home = new com.velrobex.watch.ui.home.cardview.HomeCardView(edit);
        NineSDK.data().getHomeData(new com.bralelio.net.request.OnRequestCallBack<com.bralelio.net.model.home.HomeData>() {
            public void onSuccess(com.bralelio.net.model.home.HomeData data) { home.setData(data); }
            public void onFailed(int code, Throwable e) { }
        });
        host.settle(1000);
        assertEquals("1,200", text2(home, com.velrobex.watch.ui.R.id.step_tv));
    }

    private static String text2(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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
