package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.WatchTab.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import com.alvivik.wear.api.CMD;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * Camera remote (the shutter pressed on the watch) and watch lock password, from the app's
 * start over the bonded watch stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class WatchMoreJobsTest {
    private final AppHost host = new AppHost("test");
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0D");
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
        aNewPasswordTypedTwiceLocksTheWatch();
        theWatchPressesTheShutter();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private void aNewPasswordTypedTwiceLocksTheWatch() {
        Activity pwd = WatchTab.tap(host, home, "Password");
        waitFor(host, () -> WatchTab.last(watch, CMD.GET_W_PWD) != null);
        host.settle(300);
        AppHost.view(pwd, "pwd_new_v").performClick();
        Activity first = host.next(3000);
        AppHost.views(first, EditText.class).get(0).setText("123456");
        Activity again = host.next(3000);
        AppHost.views(again, EditText.class).get(0).setText("123456");
        waitFor(host, () -> watch.getSetting(CMD.SET_W_PWD) != null);
        assertArrayEquals(new byte[]{1, 1, 2, 3, 4, 5, 6}, watch.getSetting(CMD.SET_W_PWD));
        // back on the password screen, which now offers to change or turn it off
        Activity back = host.next(3000);
        assertEquals(SetPwdActivity.class, back.getClass());
        WatchTab.back(host, back);
        WatchTab.back(host, pwd);
    }

    private void theWatchPressesTheShutter() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        Activity camera = WatchTab.tap(host, home, "Camera");
        // the watch is told the camera is open, then its shutter takes the picture
        waitFor(host, () -> WatchTab.last(watch, CMD.CAMERA_TAKE) != null);
        assertArrayEquals(new byte[]{1}, WatchTab.last(watch, CMD.CAMERA_TAKE));
        ShadowToast.reset();
        watch.notifyApp(CMD.CAMERA_TAKE.getBytes(), new byte[]{2});
        waitFor(host, () -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(WatchTab.texts(toast.getView()), WatchTab.texts(toast.getView()).contains("Photo saved"));
        watch.notifyApp(CMD.CAMERA_TAKE.getBytes(), new byte[]{3});
        waitFor(host, camera::isFinishing);
    }
}
