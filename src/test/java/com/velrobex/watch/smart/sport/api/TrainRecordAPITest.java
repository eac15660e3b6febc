package com.velrobex.watch.smart.sport.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.weather.MapClient;
import com.velrobex.watch.smart.sport.record.RecordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** A phone-GPS workout without a watch: track, distance from the thinned track, goal, pause, finish. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrainRecordAPITest {
    private static final double STEP = 0.0001;              // ~11.1 m of latitude

    @Test
    public void walkedTrackGivesDistanceAndGoalProgress() {
        // the map SDK runs only after the user agreed to its privacy terms (the app's start does this)
        MapClient.provacy(RuntimeEnvironment.getApplication(), true);
        TrainRecordAPI api = new TrainRecordAPI(RuntimeEnvironment.getApplication());
        AtomicReference<RecordModel> finished = new AtomicReference<>();
        api.setOnTrainRecordListener(new OnTrainRecordListener() {
            public void onWatchRecord(int type) { }
            public void onRecording(MapLocation location, RecordModel model) { }
            public void onUpdateDevNotify(RecordModel model) { }
            public void onLocation(MapLocation location) { }
            public void onRecordTime(String time, long seconds) { }
            public void onFinish(RecordModel model) { finished.set(model); }
        });
        RecordModel model = new RecordModel();
        model.setTargetType(0);
        model.setTargetValue(400);                           // 400 m
        api.setRecordSource(model);
        api.setVoice(false);                                 // a workout setting; Robolectric's MediaPlayer has no media for the cues
        assertFalse(api.isOpenVoice());
        api.prepare();
        fix(api, 0, 0, 1);                                   // shown only: not recording yet
        assertEquals(0, model.getPlatRecords().size());

        api.onStartRecord();
        assertTrue(api.isRecording());
        for (int i = 0; i <= 18; i++) fix(api, i * STEP, 0, 1);   // ~200 m north
        fix(api, 18 * STEP, 0.0005, -1);                     // a fix without GPS accuracy is not kept
        api.onPuaseRecord();
        fix(api, 40 * STEP, 0, 1);                           // paused: ignored
        api.onResumeRecord();
        assertEquals(2, model.getPlatRecords().size());
        assertEquals(200, model.getDistance(), 1.5);
        assertEquals(50, model.getTargetProgress());

        // the thinned track keeps the corner, and the distance runs along it
        for (int i = 1; i <= 9; i++) fix(api, 18 * STEP, i * STEP * 1.17, 1);  // then ~100 m east
        assertEquals(3, model.getPlatRecords().size());
        assertEquals(300, model.getDistance(), 3);
        assertEquals(75, model.getTargetProgress());

        api.onFinishRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(api.isRecording());
        assertNotNull(finished.get());
        assertTrue(finished.get().getEndTime() >= finished.get().getStartTime());
        assertEquals(1, finished.get().getSource());
        api.onRecodeDestroy();
    }

    /** Weaving between cones: every turn is kept, and the legs' fractions of a metre add up (not 6 m a leg). */
    @Test
    public void slalomDistanceKeepsEveryLegsFraction() {
        MapClient.provacy(RuntimeEnvironment.getApplication(), true);
        TrainRecordAPI api = new TrainRecordAPI(RuntimeEnvironment.getApplication());
        RecordModel model = new RecordModel();
        api.setRecordSource(model);
        api.setVoice(false);
        api.prepare();
        api.onStartRecord();
        for (int i = 0; i <= 20; i++) fix(api, i * STEP / 4, i % 2 * 0.00006, 1);   // 20 legs of ~6.4 m, 5.8 m across
        assertEquals(21, model.getPlatRecords().size());
        assertEquals(128, model.getDistance(), 1);                                   // not 120
        api.onRecodeDestroy();
    }

    private static void fix(TrainRecordAPI api, double dLat, double dLon, int gps) {
        MapLocation location = new MapLocation(30 + dLat, 120 + dLon, System.currentTimeMillis());
        location.setGpsAccuracyStatus(gps);
        api.onLocationChanged(location);
    }
}
