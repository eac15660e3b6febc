package com.velrobex.watch.ui.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.wear.api.CMD;
import com.bluetooth.ble.utils.DataUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.health.sleep.day.SleepSeg;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.cardview.CardDataUtil;
import com.velrobex.watch.widgets.view.OptionView;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.healthuikit.water.setting.WaterSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchHealth;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * The health jobs from the app's start, by the user's taps on the Health tab: the cards
 * and EditCardActivity, steps and goals (to the watch and the account), charts,
 * sleep and its watch reminder time, the month sleep detail, water and its
 * reminder, weight; values are what the stand-in server computes from the records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class HealthPagesTest {
    private final AppHost host = new AppHost("health");

    @After
    public void tearDown() {
        host.close();
        StandInServer.stop();   // each case starts from the data file's accounts
    }

    private Activity home() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
        return host.home("demo@example.com", "demo1234");
    }

    /** Pairs the watch and waits for the sync that follows the connection to be uploaded. */
    private WatchHealth pair(Activity home, WatchStandIn watch) {
        WatchHealth health = new WatchHealth(watch);
        watch.arm();
        host.pair(watch);
        TextView state = AppHost.view(home, "tick_state_health");
        for (long end = System.currentTimeMillis() + 60000; watch.getFinished() < 1 || !"Connected".contentEquals(state.getText()); host.settle(200)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no sync after connect");
        }
        host.settle(1500);
        // the screens the pairing opened (bond, home) are behind us: the next start is a tap's
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) ;
        return health;
    }

    private static long todayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Records already on the account (as an earlier sync left them). */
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

    /** Taps the Health tab card whose title is given, and starts the screen it opens. */
    private Activity card(Activity home, String title) {
        RecyclerView cards = AppHost.view(home, "home_cards_health");
        for (int i = 0; i < cards.getChildCount(); i++) {
            View item = cards.getChildAt(i);
            if (has(item, title)) {
                item.performClick();
                return host.next(5000);
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static List<View> all(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void stepsBannerShowsTheSyncedDaysAndGoalsReachWatchAndAccount() {
        Activity home = home();
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:50:01");
        watch.addRecord(CMD.DATA_STEPS, todayAt(0, 10), 120).addRecord(CMD.DATA_STEPS, todayAt(0, 40), 80)
                .addRecord(CMD.DATA_STEPS, todayAt(0, 5) - 86400, 50);
        WatchHealth health = pair(home, watch);
        // The day's and the week's sums
        AppHost.view(home, "step_des_data").performClick();
        Activity steps = host.next(5000);
        host.settle(1500);
        View root = steps.getWindow().getDecorView();
        assertEquals("200", ((TextView) all(root, R.id.step_total_health, new ArrayList<>()).get(0)).getText().toString());
        steps.findViewById(R.id.rbt_week).performClick();
        host.settle(1500);
        assertEquals("250", ((TextView) all(root, R.id.step_total_health, new ArrayList<>()).get(1)).getText().toString());
        // Top-right, a calorie goal picked and saved: to the account, then to the watch
        AppHost.view(steps, "bar_right_layout").performClick();
        Activity target = host.next(5000);
        host.settle(1000);
        OptionView cal = target.findViewById(R.id.g_set_cal);
        cal.performClick();
        host.settle(300);
        ShadowDialog.getLatestDialog().findViewById(com.velrobex.watch.widgets.R.id.picker_confirm).performClick();
        String shown = cal.getRightSubText();
        OptionView vibration = target.findViewById(R.id.g_set_vib);
        vibration.getSwitchButton().performClick();          // on as the watch sent it: off
        target.findViewById(R.id.g_save_setting).performClick();
        host.settle(2500);
        assertTrue(target.isFinishing());
        float saved = StandInServer.data().account("demo@example.com").info.get("consumetarget").getAsFloat();
        assertEquals(shown, ((int) saved) + " kcal");
        assertEquals((int) saved, DataUtil.bytesIntLittle(health.getGoals(), 2));
        assertFalse(vibration.isSwChecked());
        assertEquals(0, health.getGoals()[6]);              // the vibration byte follows its switch
    }

    @Test
    public void heartOxygenCalorieAndWeightCardsShowTheRecords() {
        Activity home = home();
        post(5, new long[][]{{todayAt(0, 15), 70}, {todayAt(0, 45), 80}});
        post(6, new long[][]{{todayAt(0, 15), 97}, {todayAt(0, 45), 99}});
        post(9, new long[][]{{todayAt(0, 0) - 86400, 70}, {todayAt(0, 1), 68}});
        post(2, new long[][]{{todayAt(0, 10), 30}, {todayAt(0, 20), 20}});
        // Hour 0 of the newest day is the hour's average as a [low, high] bar
        Activity heart = card(home, "Heart rate");
        host.settle(1500);
        AAChartView chart = heart.findViewById(com.velrobex.watchapp.healthuikit.R.id.mchartview);
        assertEquals(75, ((Number) ((Object[]) chart.getOptions().series[0].data[0])[0]).intValue());
        assertEquals("borderBlank", chart.getOptions().markerSymbolStyle);   // the model's settings reach the options
        heart.onBackPressed();
        // The blood oxygen card shows its value
        Activity oxy = card(home, "Blood oxygen");
        host.settle(1500);
        assertTrue(AppHost.describe(oxy), AppHost.describe(oxy).contains("98 %"));
        oxy.onBackPressed();
        // The newest weight (kept in half-kilograms, shown in kg)
        Activity weight = card(home, "Weight");
        host.settle(1500);
        assertTrue(text(weight, com.velrobex.watchapp.healthuikit.R.id.lastValue).startsWith("34"));
        weight.onBackPressed();
        // The calorie item, the day's sum in the row
        AppHost.view(home, "home_cal_health").performClick();
        Activity calories = host.next(5000);
        host.settle(1500);
        assertTrue(AppHost.describe(calories), AppHost.describe(calories).contains("50.0 kcal"));
    }

    /** Run by SleepPageJobTest in a process of its own: after the other cases here, its night did not show. */
    public void sleepCardShowsLastNightAndItsSettingsReachTheWatch() {
        Activity home = home();
        WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:50:02");
        long end = todayAt(0, 30);
        watch.addSleepSegment(1, end - 200 * 60, end - 80 * 60).addSleepSegment(2, end - 80 * 60, end - 30 * 60)
                .addSleepSegment(12, end - 30 * 60, end - 10 * 60).addSleepSegment(3, end - 10 * 60, end);
        WatchHealth health = pair(home, watch);
        // The night synced from the watch on the day page
        Activity sleep = card(home, "Sleep");
        View root = sleep.getWindow().getDecorView();
        View noData = all(root, R.id.tv_sleep_day_not_data, new ArrayList<>()).get(0);
        for (long until = System.currentTimeMillis() + 10000; noData.getVisibility() != View.GONE && System.currentTimeMillis() < until; ) {
            host.settle(200);
        }
        assertEquals(View.GONE, noData.getVisibility());
        AAChartView chart = (AAChartView) all(root, R.id.aachartview, new ArrayList<>()).get(0);
        assertEquals(1, chart.getOptions().series.length);
        assertTrue(AppHost.describe(sleep), AppHost.describe(sleep).contains("03h 10min"));
        // The settings icon reads the watch's sleep time; the notice switched off is saved to it
        AppHost.view(sleep, "bar_right_layout").performClick();
        Activity setting = host.next(5000);
        host.settle(1500);
        assertTrue(AppHost.describe(setting), AppHost.describe(setting).contains("22:00"));
        AppHost.view(setting, "open_notice").performClick();
        setting.onBackPressed();
        host.settle(1500);
        assertEquals(0, health.getSleepTime()[5]);
        assertEquals(22, health.getSleepTime()[1]);
    }

    @Test
    public void monthSleepDetailSumsTheNights() {
        home();
        SleepItem night = new SleepItem();
        List<SleepSeg> segs = new ArrayList<>();
        long end = todayAt(0, 30);
        SleepSeg seg = new SleepSeg();
        seg.setStatus(2);
        seg.setBgtime(end - 200 * 60);
        seg.setEndtime(end);
        seg.setDiff(200);
        segs.add(seg);
        night.setStarttime(end - 200 * 60);
        night.setEndtime(end);
        night.setTotal("200");
        night.setList(segs);
        List<SleepItem> nights = new ArrayList<>();
        nights.add(night);
        NineSDK.health().postSleepDatas(nights, null);
        host.settle(800);
        // The month sleep detail: nothing navigates to it; started as its route names it
        Activity detail = host.start(new Intent().setClassName(AppHost.app(), "com.velrobex.watch.smart.sleep.SleepDetailActivity"));
        host.settle(1500);
        assertTrue(AppHost.describe(detail), AppHost.describe(detail).contains("Last 30 days\n  03h 20min"));
    }

    @Test
    public void drinkIsLoggedAndTheReminderFiresAtItsTime() {
        Activity home = home();
        Activity water = card(home, "Drink water");
        water.findViewById(R.id.water_add_open_health).performClick();
        water.findViewById(com.velrobex.watchapp.healthuikit.R.id.add_water_btn).performClick();
        host.settle(1500);
        assertEquals("10 / 2000 ml", text(water, R.id.water_today_health));

        // The phone reminder set for this minute: WaterSetting broadcasts it, WatchService keeps it
        // and checks it on the system's minute tick (sent below, in the same minute: not in its
        // last seconds).
        while (Calendar.getInstance().get(Calendar.SECOND) >= 50) host.settle(300);
        Calendar now = Calendar.getInstance();
        com.velrobex.watchapp.healthuikit.water.remind.WaterRemind remind = WaterSetting.setting().getRemindModel();
        remind.setOpen(true);
        com.velrobex.watchapp.healthuikit.water.remind.WaterRemind.DaiyRemind daily = new com.velrobex.watchapp.healthuikit.water.remind.WaterRemind.DaiyRemind();
        daily.setCheck(true);
        daily.setHour(now.get(Calendar.HOUR_OF_DAY));
        daily.setMinute(now.get(Calendar.MINUTE));
        remind.setDaiyRemind(daily);
        WaterSetting.setting().setRemindModel(remind);
        host.settle(500);
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).getAllNotifications().size();
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        host.settle(500);
        assertEquals(before + 1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aCardHiddenInEditLeavesTheHealthTab() {
        Activity home = home();
        // Edit, the heart card dragged below the "hidden" header, back
        AppHost.view(home, "home_edit_cards_health").performClick();
        com.velrobex.watch.ui.EditCardActivity edit = (com.velrobex.watch.ui.EditCardActivity) host.next(5000);
        com.velrobex.watch.ui.home.adapter.CardTextAdapter adapter = edit.getAdapter();
        com.velrobex.watch.ui.home.adapter.CardEntity heart = adapter.getItem(1);
        adapter.remove(heart);
        adapter.addData(heart);
        edit.onBackPressed();
        host.settle(1500);
        List<com.velrobex.watch.ui.home.adapter.CardEntity> shown = CardDataUtil.getShowCards(AppHost.app());
        assertEquals(4, shown.size());
        assertEquals(12, shown.get(1).getType());
    }
}
