package com.velrobex.watch.smart.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.bralelio.net.NineSDK;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.weather.MapClient;
import com.velrobex.watch.smart.sport.api.RecordManager;
import com.velrobex.watch.smart.sport.api.TrainRecordAPI;
import com.velrobex.watch.smart.sport.record.RecordModel;
import com.velrobex.watch.smart.sport.service.RecordService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

/** W40: the live workout screen: countdown, recording from fixes, pause, finish. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordPathActivityTest {

    /** BasicActivity hands its context to LocalLanguage, which keeps the first one: let the next test's app in. */
    @After
    public void releaseLanguageContext() throws Exception {
        Field context = LocalLanguage.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
    }

    @Test
    public void countdownThenRecordPauseAndFinish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NineSDK.init(app, "en", null, false);
        MapClient.provacy(app, true);
        // RecordManager is a process singleton: start from a fresh one, as in a new app process
        Field instance = RecordManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class), binder);
        RecordManager.init(app);
        idle(0);
        RecordManager.record().setVoice(false);
        // the service's session, to feed it fixes as its location engine would (AMap gives none with GPS status here)
        Field field = RecordService.class.getDeclaredField("recordAPI");
        field.setAccessible(true);
        TrainRecordAPI api = (TrainRecordAPI) field.get(service);
        RecordModel model = new RecordModel();
        model.setTrainType(1);
        RecordManager.record().setRecordSource(model);

        Robolectric.buildActivity(RecordPathActivity.class).setup();
        idle(1000);
        assertFalse(RecordManager.record().isRecording());        // 3-2-1 still running
        idle(4000);
        assertTrue(RecordManager.record().isRecording());
        for (int i = 0; i < 10; i++) {
            MapLocation fix = new MapLocation(30 + i * 0.0001, 120, System.currentTimeMillis());
            fix.setGpsAccuracyStatus(1);
            api.onLocationChanged(fix);
        }
        idle(100);
        assertEquals(100, model.getDistance(), 1.5);
        RecordManager.record().onPuaseRecord();
        assertFalse(RecordManager.record().isRecording());
        RecordManager.record().onFinishRecord();
        idle(100);
        assertTrue(model.getEndTime() > 0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
