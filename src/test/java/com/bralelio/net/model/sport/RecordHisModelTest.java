package com.bralelio.net.model.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * The server's record JSON read with Gson: calorie comes out scaled by 0.1, and the numbers the
 * server leaves out keep their -1 marker, apart from a real 0.
 */
public class RecordHisModelTest {

    @Test
    public void parsedRecordScalesCalorieAndKeepsMissingMarkers() {
        RecordHisModel m = new Gson().fromJson(
                "{\"calorie\":1234,\"step\":0,\"starttimestamp\":1700000000,"
                        + "\"hearts\":[{\"heartvalue\":88,\"recordingtime\":1700000060}]}",
                RecordHisModel.class);

        assertEquals(123.4f, m.getCalorie(), 0.001f);
        assertEquals(0, m.getStep());
        assertEquals(-1, m.getMaxheart());
        assertEquals(-1L, m.getAvgpace());
        assertEquals(-1f, m.getDistance(), 0f);
        assertEquals(1700000000L, m.getStarttimestamp());
        assertEquals(88, m.getHearts().get(0).getHeartvalue());
        assertNull(m.devicetype);
        assertNull(m.getPaces());
    }
}
