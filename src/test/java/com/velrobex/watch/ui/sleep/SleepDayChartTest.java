package com.velrobex.watch.ui.sleep;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.model.health.sleep.day.SleepSeg;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sleep segments become chart rows (light, deep, REM, awake), one series per n-th segment of a
 * stage, each a range in hours (minutes as a fraction) counted from the night's first day: after midnight + 24.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SleepDayChartTest {

    private static SleepSeg seg(int status, long start, int minutes) {
        SleepSeg s = new SleepSeg();
        s.setStatus(status);
        s.setBgtime(start);
        s.setEndtime(start + minutes * 60L);
        s.setDiff(minutes);
        return s;
    }

    @Test
    public void segmentsAfterMidnightAreShiftedByADay() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 1, 23, 0, 0);
        long night = c.getTimeInMillis() / 1000;
        List<SleepSeg> segs = new ArrayList<>();
        segs.add(seg(1, night, 90));                 // light 23:00-00:30
        segs.add(seg(2, night + 90 * 60, 60));       // deep 00:30-01:30
        segs.add(seg(1, night + 150 * 60, 30));      // light 01:30-02:00
        SleepDayData day = new SleepDayData();
        day.setStarttime(night);
        day.setEndtime(night + 180 * 60);
        day.setSegs(segs);
        AAOptions options = new SleepDayChart(RuntimeEnvironment.getApplication()).formatDayOption(day);
        // light has two segments: two series
        assertEquals(2, options.series.length);
        Object[] light1 = (Object[]) options.series[0].data[0];
        Object[] deep = (Object[]) options.series[0].data[1];
        Object[] light2 = (Object[]) options.series[1].data[0];
        assertEquals(23.0f, (Float) light1[0], 0.001);
        assertEquals(24.5f, (Float) light1[1], 0.001);
        assertEquals(24.5f, (Float) deep[0], 0.001);
        assertEquals(25.5f, (Float) deep[1], 0.001);
        assertEquals(26.0f, (Float) light2[1], 0.001);
        // stages without a second segment keep an empty row
        assertEquals(0, ((Object[]) options.series[1].data[1])[1]);
    }
}
