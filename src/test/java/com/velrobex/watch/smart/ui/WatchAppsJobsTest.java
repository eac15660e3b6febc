package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.WatchTab.last;
import static com.velrobex.watch.smart.ui.WatchTab.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.wear.api.CMD;
import com.velrobex.watch.smart.service.NoticeService;
import com.velrobex.watch.widgets.view.OptionView;
import com.velrobex.watch.widgets.wheel.WheelPicker;
import com.velrobex.watchapp.healthuikit.water.remind.WaterRemind;
import com.velrobex.watchapp.healthuikit.water.setting.WaterSetting;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * The Apps items of the Watch tab and the notification push, from the app's start over the bonded
 * watch stand-in: notifications, heart rate, alarms, drink water, sedentary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class WatchAppsJobsTest {
    private final AppHost host = new AppHost("test");
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0C");
    /**
     * Set once by the test method, then used by every step as the screen that items are tapped
     * from.
     */
    private Activity home;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
    }

    /** The app's singletons live once per process: one start, then each job from the Watch tab in turn. */
    @Test
    public void jobsFromTheWatchTab() {
        // The steps below run in this fixed order on one started app; moving one can change what a
        // later step reads back from the watch.
        home = WatchTab.open(host, watch);
        anAlarmAddedOnThePhoneIsKeptByTheWatch();
        heartRateAlarmGoesToTheWatchOnLeaving();
        sedentaryReminder();
        aLateStartMovesTheEndTheWatchGets();
        drinkWaterReminder();
        aPostedNotificationReachesTheWatch();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private void anAlarmAddedOnThePhoneIsKeptByTheWatch() {
        Activity alarms = WatchTab.tap(host, home, "Alarms");
        // Waiting for the GET_ALARM read lets the screen load the watch's alarms before a new one
        // is added, so the list count later is 1 and not more.
        waitFor(host, () -> last(watch, CMD.GET_ALARM) != null);
        AppHost.view(alarms, "alarm_add").performClick();
        Activity edit = host.next(3000);
        ((NumberPicker) AppHost.view(edit, "alarm_hour")).setValue(7);
        ((NumberPicker) AppHost.view(edit, "alarm_minute")).setValue(30);
        ((EditText) AppHost.view(edit, "alarm_lable")).setText("Run");
        // Ticks the first five day boxes in view order; the JSON the watch receives must then
        // carry "week":31.
        for (int day = 0; day < 5; day++) AppHost.views(edit, CheckBox.class).get(day).performClick();
        AppHost.view(edit, "alarm_save").performClick();
        WatchTab.result(alarms, edit);
        // SET_ALARM has not been sent before this step, so a non-null setting is enough to mark
        // this save.
        waitFor(host, () -> watch.getSetting(CMD.SET_ALARM) != null);
        String json = new String(watch.getSetting(CMD.SET_ALARM), StandardCharsets.UTF_8);
        // The JSON text is passed as the assertion message, so a failure shows what the watch
        // actually got.
        assertTrue(json, json.contains("\"hour\":7") && json.contains("\"minute\":30") && json.contains("\"week\":31"));
        RecyclerView list = AppHost.view(alarms, "alarm_list");
        waitFor(host, () -> list.getAdapter().getItemCount() == 1);
        WatchTab.back(host, alarms);
        // the alarm screen reads it back from the watch
        Activity again = WatchTab.tap(host, home, "Alarms");
        RecyclerView list2 = AppHost.view(again, "alarm_list");
        waitFor(host, () -> list2.getAdapter().getItemCount() == 1);
        AppHost.withText(list2, "07:30");
        WatchTab.back(host, again);
    }

    private void heartRateAlarmGoesToTheWatchOnLeaving() {
        Activity heart = WatchTab.tap(host, home, "Heart rate");
        // The screen's read of the heart-rate setting must reach the watch before the switch is
        // toggled, so the toggle changes the value that was read.
        waitFor(host, () -> last(watch, CMD.GET_HERAT_VALUE) != null);
        host.settle(300);
        ((OptionView) AppHost.view(heart, "heart_open")).getSwitchButton().performClick();
        // The setting is sent on leaving the screen and not on the toggle, which is why the wait
        // for SET_HERAT_VALUE follows onBackPressed.
        heart.onBackPressed();
        waitFor(host, () -> watch.getSetting(CMD.SET_HERAT_VALUE) != null);
        // rate index, on, alarm type 1 (above), 170 bpm by default
        assertArrayEquals(new byte[]{0, 1, 1, (byte) 170}, watch.getSetting(CMD.SET_HERAT_VALUE));
        waitFor(host, heart::isFinishing);
        // The longer settle lets the finishing screen's work run out before the next step taps the
        // home screen.
        host.settle(900);
    }

    private void sedentaryReminder() {
        Activity remind = WatchTab.tap(host, home, "Sedentary reminder");
        // Waits for the reminder read so open_remind is clicked on the state loaded from the
        // watch.
        waitFor(host, () -> last(watch, CMD.GET_LONG_RM) != null);
        host.settle(300);
        AppHost.view(remind, "open_remind").performClick();
        AppHost.view(remind, "save_ibtn_v").performClick();
        waitFor(host, () -> watch.getSetting(CMD.SET_LONG_RM) != null);
        // on, 10:00 to 22:00, every hour
        assertArrayEquals(new byte[]{1, 10, 0, 22, 0, 1}, watch.getSetting(CMD.SET_LONG_RM));
        WatchTab.back(host, remind);
    }

    private void aLateStartMovesTheEndTheWatchGets() {
        Activity remind = WatchTab.tap(host, home, "Sedentary reminder");
        // the watch's reminder read back: on, 10:00 to 22:00
        waitFor(host, () -> ((CompoundButton) AppHost.view(remind, "open_remind")).isChecked());
        AppHost.view(remind, "start_time_v").performClick();
        Activity picker = host.next(3000);
        ((WheelPicker) AppHost.view(picker, "hour_h_picker")).setValue("21");
        ((WheelPicker) AppHost.view(picker, "minute_m_picker")).setValue("30");
        AppHost.view(picker, "save_hh_tbtn").performClick();
        WatchTab.result(remind, picker);
        // less than an hour before the end: the end moves to an hour after the start
        assertEquals("PM 22:30", ((TextView) AppHost.view(remind, "end_time_v")).getText().toString());
        AppHost.view(remind, "save_ibtn_v").performClick();
        // SET_LONG_RM is already set from sedentaryReminder, so waiting for a non-null value would
        // end at once; byte 1 turning 21 marks this save.
        waitFor(host, () -> watch.getSetting(CMD.SET_LONG_RM)[1] == 21);
        // on, 21:30 to 22:30 as shown, every hour
        assertArrayEquals(new byte[]{1, 21, 30, 22, 30, 1}, watch.getSetting(CMD.SET_LONG_RM));
        WatchTab.back(host, remind);
    }

    private void drinkWaterReminder() {
        // kept by the health page's drink-water settings, which tell the watch service
        WaterRemind remind = new WaterRemind();
        remind.setOpen(true);
        remind.setWaterTarget(2000);
        WaterRemind.DaiyRemind daily = new WaterRemind.DaiyRemind();
        daily.setCheck(true);
        daily.setHour(9);
        daily.setMinute(30);
        remind.setDaiyRemind(daily);
        // init must come before setRemindModel, so the setting singleton is bound to the app
        // before it takes the model.
        WaterSetting.setting().init(AppHost.app());
        WaterSetting.setting().setRemindModel(remind);
        host.settle(500);
        Activity water = WatchTab.tap(host, home, "Drink water");
        // The screen reads the watch's water state before the switch is clicked, so the click acts
        // on loaded state.
        waitFor(host, () -> last(watch, CMD.GET_WATER_STATE) != null);
        host.settle(300);
        ((OptionView) AppHost.view(water, "water_open")).getSwitchButton().performClick();
        waitFor(host, () -> watch.getSetting(CMD.SET_WATER_STATE) != null);
        // on, daily 9:30 on, no interval window, target 2000 ml (2 bytes little-endian)
        assertArrayEquals(new byte[]{1, 1, 9, 30, 0, 0, 0, 0, 0, 0, 0, (byte) 0xD0, 0x07}, watch.getSetting(CMD.SET_WATER_STATE));
        WatchTab.back(host, water);
    }

    private void aPostedNotificationReachesTheWatch() {
        // the phone has its SMS app, and the user gave the app notification access in the system settings
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        Settings.Secure.putString(AppHost.app().getContentResolver(), "enabled_notification_listeners",
                AppHost.app().getPackageName() + "/" + NoticeService.class.getName());
        RecyclerView grid = AppHost.view(home, "infoView");
        // Scrolling to the top and settling brings notice_onoff into a laid-out row before
        // findViewById looks for it.
        grid.scrollToPosition(0);
        host.settle(300);
        grid.findViewById(com.velrobex.watch.smart.R.id.notice_onoff).performClick();
        Activity notify = host.next(3000);
        assertEquals(NotifyActivity.class, notify.getClass());
        // no app list on the watch yet: every app goes on, and the list goes to the watch
        waitFor(host, () -> watch.getSetting(CMD.SET_MESSAGE_PUSH) != null);
        WatchTab.back(host, notify);

        // The service is built directly rather than bound, and a notification is handed to it as
        // if the system had posted it.
        NoticeService service = Robolectric.buildService(NoticeService.class).create().get();
        Notification n = new Notification.Builder(AppHost.app(), "msg").setContentTitle("Alice").setContentText("Lunch at noon?")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // The package given here is the one the watch must receive in the NOTICE JSON, along with
        // the title and text.
        service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 7, null, 1000, 1, n,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        waitFor(host, () -> last(watch, CMD.NOTICE) != null);
        String json = new String(last(watch, CMD.NOTICE), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("Alice") && json.contains("Lunch at noon?") && json.contains("com.tencent.mm"));
    }
}
