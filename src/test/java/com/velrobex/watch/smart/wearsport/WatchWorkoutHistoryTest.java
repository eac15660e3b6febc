/*
 * Parses the watch's GPS, heart and pace histories with HistoryParse and shapes them with
 * RecordFormat into the track and the value sets sent with a workout, checking the numbers at each
 * step.
 */
package com.velrobex.watch.smart.wearsport;

import static org.junit.Assert.assertEquals;

import com.alvivik.wear.api.CMD;
import com.bralelio.net.model.sport.PLatlon;
import com.bralelio.net.model.sport.RecordSetModel;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.model.data.ValueItem;
import com.velrobex.watch.smart.sport.api.RecordFormat;
import com.velrobex.watch.smart.utils.HistoryParse;

import org.junit.Test;

import java.util.List;

/** A workout recorded on the watch: its GPS and value histories as RecordResultApi parses and uploads them. */
public class WatchWorkoutHistoryTest {

    @Test
    public void watchHistoriesParseToTrackAndValueSets() {
        // GET_GPS: time, lat*1e6, lon*1e6 (little-endian ints); a trailing partial record is dropped
        byte[] gps = {
                0x10, 0x27, 0, 0, (byte) 0x80, (byte) 0xC3, (byte) 0xC9, 0x01, (byte) 0xA0, 0x2A, 0x10, 0x07, 5,
        };
        // The 13 bytes hold one 12-byte record, and the single last byte is too short for another.
        // Read little-endian, the first four bytes are 10000, which is why the upload timestamp
        // below is 10000.
        List<PLatLng> track = HistoryParse.formatGpsNew(gps);
        assertEquals(1, track.size());
        assertEquals(30.0, track.get(0).getLatitude(), 1e-9);
        assertEquals(118.5, track.get(0).getLongitude(), 1e-9);
        List<PLatlon> upload = RecordFormat.formatToServiceGps(track);
        assertEquals(10000L, upload.get(0).getProducetimestamp());

        // GET_HEART_HIS: time + 1-byte value
        List<ValueItem> hearts = HistoryParse.pase4And1(null, new byte[]{1, 0, 0, 0, 70, 2, 0, 0, 0, 71, 3, 0, 0, 0, (byte) 200});
        RecordSetModel heartSet = RecordFormat.formatPostValueSet(hearts, CMD.GET_HEART_HIS);
        assertEquals(3, heartSet.getList().size());
        // The average is an integer: 70 + 71 + 200 = 341, and 341 / 3 truncates to 113.
        assertEquals(113, heartSet.getAvgvalue());          // (70 + 71 + 200) / 3
        assertEquals(200, heartSet.getMaxvalue());
        assertEquals(70, heartSet.getMinvalue());
        assertEquals(200, heartSet.getList().get(2).getHeartvalue());
        assertEquals(3L, heartSet.getList().get(2).getRecordingtime());

        // GET_PACE_HIS: time + 2-byte value (seconds per km)
        List<ValueItem> paces = HistoryParse.pase4And2(null, new byte[]{1, 0, 0, 0, 0x2C, 0x01, 2, 0, 0, 0, (byte) 0xA4, 0x01});
        RecordSetModel paceSet = RecordFormat.formatPostValueSet(paces, CMD.GET_PACE_HIS);
        // The 2-byte values are little-endian: 0x012C = 300 and 0x01A4 = 420. The larger one is
        // the maximum, and (300 + 420) / 2 = 360 is the average.
        assertEquals(300, paceSet.getList().get(0).getPacevalue());
        assertEquals(420, paceSet.getMaxvalue());
        assertEquals(360, paceSet.getAvgvalue());
    }
}
