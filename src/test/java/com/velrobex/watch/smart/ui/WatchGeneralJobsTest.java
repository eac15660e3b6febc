package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.WatchTab.last;
import static com.velrobex.watch.smart.ui.WatchTab.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.alvivik.wear.api.CMD;
import com.velrobex.watch.widgets.view.OptionView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * The General and System items of the Watch tab, from the app's start over the bonded watch
 * stand-in: brightness, sound, quick assist, find watch, find phone (the
 * watch rings the phone: sound and vibration until it stops), watch system.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class WatchGeneralJobsTest {
    private final AppHost host = new AppHost("test");
    /**
     * Shared by every step; a command's last bytes stay readable until that command is sent again.
     */
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0B");
    private Activity home;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
    }

    /** The app's singletons live once per process: one start, then each job from the Watch tab in turn. */
    @Test
    public void jobsFromTheWatchTab() {
        home = WatchTab.open(host, watch);
        brightnessShowsTheWatchValueAndSendsTheNewOne();
        soundBarsAndMuteGoToTheWatch();
        quickAssistSwitchIsKeptByTheWatch();
        findWatchRingsItUntilStopped();
        theWatchRingsThePhone();
        watchLanguageAndReboot();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private void brightnessShowsTheWatchValueAndSendsTheNewOne() {
        Activity bright = WatchTab.tap(host, home, "Screen brightness");
        TextView value = AppHost.view(bright, "sbo_value");
        // The bar is dragged only after 60 shows, so the drag starts from the value the watch
        // reported.
        waitFor(host, () -> "60".contentEquals(value.getText()));
        WatchTab.drag(AppHost.view(bright, "sbo_bar"), 0.25f);
        waitFor(host, () -> last(watch, CMD.SET_BRIGHT_SCREEN) != null);
        // Dragging to a quarter of the bar sends 25 after a leading 0.
        assertArrayEquals(new byte[]{0, 25}, last(watch, CMD.SET_BRIGHT_SCREEN));
        ((OptionView) AppHost.view(bright, "up_screen_view")).getSwitchButton().performClick();
        // SET_BRIGHT_SCREEN is already set by the drag, so the wait looks for a 1 in the first
        // byte to catch the switch's send.
        waitFor(host, () -> last(watch, CMD.SET_BRIGHT_SCREEN)[0] == 1);
        assertEquals(0, last(watch, CMD.SET_BRIGHT_SCREEN)[2]);
        WatchTab.back(host, bright);
    }

    private void soundBarsAndMuteGoToTheWatch() {
        Activity sound = WatchTab.tap(host, home, "Sound and vibration");
        View media = AppHost.view(sound, "media_bar");
        // The media bar is an included layout, so its value and bar are found inside it by id
        // rather than by name on the screen.
        waitFor(host, () -> "50".contentEquals(((TextView) media.findViewById(com.velrobex.watch.smart.R.id.sbo_value)).getText()));
        WatchTab.drag(media.findViewById(com.velrobex.watch.smart.R.id.sbo_bar), 0.8f);
        waitFor(host, () -> last(watch, CMD.SET_SOUND) != null);
        // A drag to 0.8 of the bar sends 80 after a leading 2.
        assertArrayEquals(new byte[]{2, 80}, last(watch, CMD.SET_SOUND));
        ((OptionView) AppHost.view(sound, "ring_sw")).getSwitchButton().performClick();
        // The drag already left a SET_SOUND value, so the wait holds until the first byte reads 3,
        // which marks the ring switch's send.
        waitFor(host, () -> last(watch, CMD.SET_SOUND)[0] == 3);
        assertArrayEquals(new byte[]{3, 1, 1}, last(watch, CMD.SET_SOUND));
        WatchTab.back(host, sound);
    }

    private void quickAssistSwitchIsKeptByTheWatch() {
        Activity quick = WatchTab.tap(host, home, "Quick assistant");
        // Waiting for the GET_QUICK read lets the switch be toggled on the state loaded from the
        // watch.
        waitFor(host, () -> last(watch, CMD.GET_QUICK) != null);
        ((OptionView) AppHost.view(quick, "quick_view")).getSwitchButton().performClick();
        waitFor(host, () -> watch.getSetting(CMD.SET_QUICK) != null);
        assertEquals(1, watch.getSetting(CMD.SET_QUICK)[0]);
        WatchTab.back(host, quick);
    }

    private void findWatchRingsItUntilStopped() {
        Activity find = WatchTab.tap(host, home, "Find watch");
        View stop = AppHost.view(find, "stopview"), start = AppHost.view(find, "startview");
        // Clicking stopview makes the watch ring and shows startview; startview ends the ring, and
        // the step then rings it again for the watch-side stop.
        stop.performClick();
        waitFor(host, watch::isRinging);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        waitFor(host, () -> !watch.isRinging());
        stop.performClick();
        waitFor(host, watch::isRinging);
        // the user stops it on the watch
        watch.notifyApp(CMD.FIND_WEAR.getBytes(), new byte[]{2});
        // The screen goes back to showing stopview once the watch's stop has arrived.
        waitFor(host, () -> stop.getVisibility() == View.VISIBLE);
        WatchTab.back(host, find);
    }

    private void theWatchRingsThePhone() {
        Application app = AppHost.app();
        Uri ring = Uri.parse("android.resource://" + app.getPackageName() + "/raw/noti_sound");
        // Registers media info for the raw sound, since the shadow media player needs it before it
        // will treat that source as playable media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ring), new ShadowMediaPlayer.MediaInfo(500, 0));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Byte 1 starts the phone's alarm and byte 0 stops it; vibration is the observed sign of
        // both.
        watch.notifyApp(CMD.FINDMOBLE.getBytes(), new byte[]{1});
        waitFor(host, () -> shadowOf(vibrator).isVibrating());
        watch.notifyApp(CMD.FINDMOBLE.getBytes(), new byte[]{0});
        waitFor(host, () -> !shadowOf(vibrator).isVibrating());
    }

    private void watchLanguageAndReboot() {
        Activity system = WatchTab.tap(host, home, "Watch system");
        AppHost.view(system, "lang_view").performClick();
        host.settle(300);
        WatchTab.tapInDialog("日本語");
        waitFor(host, () -> last(watch, CMD.SET_LANG) != null);
        // Picking the Japanese entry sends exactly one byte with the value 4.
        assertArrayEquals(new byte[]{4}, last(watch, CMD.SET_LANG));
        AppHost.view(system, "reset_view").performClick();  // its own warning; cancelled
        host.settle(300);
        // The reset dialog is checked by its message, then cancelled, so SET_REBOOT below can only
        // come from the reboot item.
        android.app.Dialog reset = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(system.getString(com.velrobex.watch.smart.R.string.sys_reset_dialog_msg),
                ((TextView) reset.findViewById(com.velrobex.watch.widgets.R.id.msg_message)).getText().toString());
        reset.findViewById(com.velrobex.watch.widgets.R.id.msg_cancel).performClick();
        AppHost.view(system, "reboot_view").performClick();
        host.settle(300);
        WatchTab.tapInDialog("OK");
        waitFor(host, () -> last(watch, CMD.SET_REBOOT) != null);
        waitFor(host, () -> system.isFinishing() && !watch.isConnected());
    }
}
