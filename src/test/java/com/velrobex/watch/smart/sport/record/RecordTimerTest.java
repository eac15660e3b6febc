/*
 * Drives a RecordTimer on Robolectric's paused main looper and records each tick's text and
 * seconds. It checks a start from a saved offset, a pause with no ticks, a resume that does not
 * count the paused time, and a stop. It also checks that a plain restart counts from the
 * constructor's value and that formatTime lets hours go past two digits.
 */
package com.velrobex.watch.smart.sport.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** CountUpTimer under RecordTimer: counts from the start value, holds on pause, zeroes on stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordTimerTest {

    @Test
    public void countsUpPausesResumesAndStops() {
        List<String> ticks = new ArrayList<>();
        List<Long> seconds = new ArrayList<>();
        RecordTimer timer = new RecordTimer(0);
        timer.setOnTimerTickListener((time, s, millis) -> { ticks.add(time); seconds.add(s); });

        // 3,595,000 ms is 3595 s, which is 59:55. After 3000 ms of looper time the last tick reads
        // 00:59:58.
        timer.onStart(3_595_000);                       // a restored session at 59:55
        idle(3000);
        assertEquals("00:59:58", ticks.get(ticks.size() - 1));
        timer.onPause();
        int n = ticks.size();
        idle(10_000);
        assertEquals(n, ticks.size());                  // no ticks while paused
        timer.onResume();
        idle(3000);
        // The ten paused seconds are not counted: 59:58 plus 3 s is 1:00:01, which is 3601 s.
        assertEquals("01:00:01", ticks.get(ticks.size() - 1));
        assertEquals(3601L, (long) seconds.get(seconds.size() - 1));
        timer.onStop();
        n = ticks.size();
        idle(3000);
        assertEquals(n, ticks.size());
        timer.onStart();                                // from the default again
        idle(2000);
        assertEquals("00:00:02", ticks.get(ticks.size() - 1));
        // 360,000,000 ms is 100 hours, and all three digits of the hour are shown.
        assertEquals("100:00:00", RecordTimer.formatTime(360_000_000L));
    }

    /**
     * idleFor moves the main looper's clock forward and runs the timer's posted ticks that fall
     * due in that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
