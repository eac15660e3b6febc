/*
 * Two screens of the training feature are checked here. The first test signs in with the paired
 * watch through RecordPathActivityTest.trainTab, opens the settings page from the Train tab's gear
 * and changes each control. It then checks the values the watch received, RecordManager's flags
 * and the "recordSet" preferences. The second test skips the app's start: it writes a small PNG
 * into the files folder and launches SharepTrainActivity with that file's path. An @After hook
 * clears a static context in LocalLanguage after every test.
 */
package com.velrobex.watch.smart.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bralelio.net.NineSDK;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.api.RecordManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import host.watch.WatchTraining;
import server.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;

/** Workout settings from the Train tab's gear, reaching the watch; the share page shows the image it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class TrainScreensTest {

    /** BasicActivity hands its context to LocalLanguage, which keeps the first one: let the next test's app in. */
    @After
    public void releaseLanguageContext() throws Exception {
        // The field is static, so set(null, null) clears it without needing an instance, and the
        // next test's Application can be kept in its place.
        Field context = LocalLanguage.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
    }

    @Test
    public void settingsFromTheTrainTabReachTheWatch() {
        // Each test makes and closes its own host, because only the first test needs the signed-in
        // app and the server.
        AppHost host = new AppHost("train");
        try {
            WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0B");
            WatchTraining training = new WatchTraining(watch);
            Activity home = RecordPathActivityTest.trainTab(host, watch);
            // The view id "trian_seting" is used exactly as the layout declares it.
            AppHost.view(home, "trian_seting").performClick();
            Activity page = host.next(3000);
            assertEquals(TrainSettingActivity.class, page.getClass());
            // Voice must start on, so that the single click below is proven to turn it off.
            assertTrue(RecordManager.record().isOpenVoice());        // the default
            ((CompoundButton) page.findViewById(R.id.train_set_voice)).performClick();
            ((CompoundButton) page.findViewById(R.id.train_set_screen)).performClick();
            ((EditText) page.findViewById(R.id.train_set_heartrate)).setText("180");
            ((CompoundButton) page.findViewById(R.id.train_set_maxheart)).performClick();
            ((RadioGroup) page.findViewById(R.id.train_set_rate)).check(5);
            // The settle gives the changed settings time to reach the watch through the service
            // before the watch's values are read.
            host.settle(800);
            assertEquals(180, training.getMaxHeart());              // TRIAN_MAXHEART
            assertEquals(5, training.getGatherRate());              // TRAIN_RATE
            assertFalse(RecordManager.record().isOpenVoice());
            assertTrue(RecordManager.record().isScreenOn());
            // kept by the service's own settings
            assertFalse(AppHost.app().getSharedPreferences("recordSet", 0).getBoolean("voice", true));
        } finally {
            // The host is closed and the server stopped in finally, so a failed assertion does not
            // leave either running for the next test.
            host.close();
            StandInServer.stop();
        }
    }

    /**
     * A plain Application is used, so the app's own start does not run and only the share page is
     * built.
     */
    @Test
    @Config(application = android.app.Application.class)
    public void sharePageShowsTheImage() throws Exception {
        // every BasicActivity puts its language header on NineSDK, as after the app's start
        NineSDK.init(RuntimeEnvironment.getApplication(), "en", null, false);
        Application app = RuntimeEnvironment.getApplication();
        // The file goes in the app's files folder, and only its path is passed on in the "img"
        // extra.
        File img = new File(app.getFilesDir(), "shareImg_1.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(img)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, SharepTrainActivity.class).putExtra("img", img.getPath());
        // setup() runs the activity through create, start and resume, so the image is loaded
        // before the view is read.
        SharepTrainActivity page = Robolectric.buildActivity(SharepTrainActivity.class, intent).setup().get();
        ImageView view = page.findViewById(R.id.train_share_img);
        assertNotNull(view.getDrawable());
        // A width of 40 matches the 40x30 bitmap written above, which shows the page decoded the
        // given file.
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
