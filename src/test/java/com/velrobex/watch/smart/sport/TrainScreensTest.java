package com.velrobex.watch.smart.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.bralelio.net.NineSDK;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.api.RecordManager;
import com.velrobex.watch.smart.sport.service.RecordService;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;

/** W42 workout settings through RecordManager and the bound RecordService; W43 the share page shows the image it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrainScreensTest {

    /** BasicActivity hands its context to LocalLanguage, which keeps the first one: let the next test's app in. */
    @After
    public void releaseLanguageContext() throws Exception {
        Field context = LocalLanguage.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
    }

    @Before
    public void setUp() {
        // every BasicActivity puts its language header on NineSDK, as after the app's start
        NineSDK.init(RuntimeEnvironment.getApplication(), "en", null, false);
    }

    @Test
    public void settingsReachTheRecordService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // RecordManager is a process singleton: start from a fresh one, as in a new app process
        Field instance = RecordManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Robolectric does not create a bound service by itself: hand it the real RecordService's binder.
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class), service.onBind(new Intent()));
        RecordManager.init(app);                                 // as FunApplication does
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordManager.record().isOpenVoice());        // the default

        TrainSettingActivity page = Robolectric.buildActivity(TrainSettingActivity.class).setup().get();
        ((CompoundButton) page.findViewById(R.id.train_set_voice)).performClick();
        ((CompoundButton) page.findViewById(R.id.train_set_screen)).performClick();
        ((EditText) page.findViewById(R.id.train_set_heartrate)).setText("180");
        ((CompoundButton) page.findViewById(R.id.train_set_maxheart)).performClick();
        assertFalse(RecordManager.record().isOpenVoice());
        assertTrue(RecordManager.record().isScreenOn());
        assertTrue(RecordManager.record().isOpenMaxHeart());
        assertEquals(180, RecordManager.record().getHeartRate());
        // kept by the service's own settings
        assertFalse(app.getSharedPreferences("recordSet", 0).getBoolean("voice", true));
    }

    @Test
    public void sharePageShowsTheImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File img = new File(app.getFilesDir(), "shareImg_1.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(img)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, SharepTrainActivity.class).putExtra("img", img.getPath());
        SharepTrainActivity page = Robolectric.buildActivity(SharepTrainActivity.class, intent).setup().get();
        ImageView view = page.findViewById(R.id.train_share_img);
        assertNotNull(view.getDrawable());
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
