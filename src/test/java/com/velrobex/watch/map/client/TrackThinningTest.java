package com.velrobex.watch.map.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velrobex.watch.map.model.PLatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Douglas-Peucker thinning and the smoothing chain over a walked GPS track. */
public class TrackThinningTest {
    // about 1.11 m of latitude per 0.00001 degree
    private static final double STEP = 0.00001;

    @Test
    public void douglasPeuckerKeepsCornersAndDropsPointsWithinTolerance() {
        List<PLatLng> track = new ArrayList<>();
        for (int i = 0; i <= 50; i++) {                      // 55 m north, nearly straight (±0.5 m)
            track.add(new PLatLng(30 + i * STEP, 120 + (i % 2) * STEP / 2, i * 1000L));
        }
        for (int i = 1; i <= 50; i++) {                      // then east
            track.add(new PLatLng(30 + 50 * STEP, 120 + i * STEP, (50 + i) * 1000L));
        }
        List<PLatLng> thin = DouglasPeuckerUtil.douglasPeucker(track, 3);
        assertEquals(3, thin.size());
        assertSame(track.get(0), thin.get(0));
        assertSame(track.get(50), thin.get(1));
        assertSame(track.get(100), thin.get(2));
        // with a tolerance below the 0.5 m wobble the wobble stays
        assertTrue(DouglasPeuckerUtil.douglasPeucker(track, 0).size() > 40);
        assertEquals(2, DouglasPeuckerUtil.douglasPeucker(track.subList(0, 2), 3).size());
        assertEquals(0, DouglasPeuckerUtil.douglasPeucker(null, 3).size());
    }

    @Test
    public void smoothingDropsAJumpAndKeepsTheTrackEnds() {
        List<PLatLng> track = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            double lon = 120 + (i == 10 ? 40 * STEP : 0);       // one 40 m jump sideways
            track.add(new PLatLng(30 + i * 2 * STEP, lon, i * 1000L));
        }
        PathSmoothTool tool = new PathSmoothTool();
        tool.setIntensity(4);
        List<PLatLng> noNoise = tool.removeNoisePoint(track);
        assertEquals(19, noNoise.size());
        for (PLatLng p : noNoise) {
            assertEquals(120, p.getLongitude(), 1e-9);
        }
        List<PLatLng> smooth = tool.kalmanFilterPath(track, 4);
        assertEquals(track.size(), smooth.size());
        // the filter pulls the jump back towards the line and keeps the times
        assertTrue(smooth.get(10).getLongitude() - 120 < 40 * STEP / 2);
        assertEquals(10000L, smooth.get(10).getTimeMillis());
        // the whole chain leaves a straight walk as its two ends
        List<PLatLng> optimized = tool.pathOptimize(track);
        assertSame(track.get(0), optimized.get(0));
        assertTrue(optimized.size() < 5);
    }
}
