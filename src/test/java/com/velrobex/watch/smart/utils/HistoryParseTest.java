/*
 * Checks the byte parsers for watch histories. HistoryParse splits the data into fixed-size
 * records, each a 4-byte little-endian time and a 1-byte value. SleepUtil turns sleep segments
 * into one night with its total length.
 */
package com.velrobex.watch.smart.utils;

import static org.junit.Assert.assertEquals;

import com.velrobex.watch.smart.model.data.ValueItem;
import com.bralelio.net.model.health.SleepItem;
import com.alvivik.wear.model.WearPacket;

import org.junit.Test;

import java.util.List;

public class HistoryParseTest {

    @Test
    public void historyRecordsAreTimeAndOneByteValue() {
        WearPacket packet = new WearPacket();
        // 0x65000000 = 1694498816 s, value 72; 1694502416 s, value 200; a trailing partial record
        packet.setDatas(new byte[]{0x00, 0x00, 0x00, 0x65, 72, 0x10, 0x0e, 0x00, 0x65, (byte) 200, 1, 2});
        // Each record is 5 bytes, so 12 bytes give two records, and the 2 trailing bytes are not a
        // record.
        List<ValueItem> items = HistoryParse.parse(packet);
        assertEquals(2, items.size());
        assertEquals("1694498816 72", items.get(0).getTime() + " " + items.get(0).getValue());
        assertEquals("1694502416 200", items.get(1).getTime() + " " + items.get(1).getValue());
    }

    @Test
    public void sleepSegmentsMakeOneNight() {
        byte[] none = {0, 10, 0};
        // With 0 as the first byte the result is an empty list, not a night with no segments.
        assertEquals(0, SleepUtil.parseSleepDatas(none).size());
        byte[] night = {1,
                12, 0, 30, 1, 0x00, 0x00, 0x00, 0x65, 0x10, 0x0e, 0x00, 0x65, 60, 0,   // 3600 s light
                12, 0, 20, 2, 0x10, 0x0e, 0x00, 0x65, 0x20, 0x1c, 0x00, 0x65, 60, 0,   // 3600 s deep
                40, 0, 1};                                                            // cut short
        List<SleepItem> items = SleepUtil.parseSleepDatas(night);
        assertEquals(1, items.size());
        SleepItem item = items.get(0);
        // The night runs from the first segment's start to the last segment's end: 1694498816 + 2
        // × 3600 = 1694506016. The total is the two diffs added, 60 + 60 = 120 minutes.
        assertEquals(1694498816L, item.getStarttime());
        assertEquals(1694506016L, item.getEndtime());
        assertEquals("120", item.getTotal());
        assertEquals(2, item.getList().size());
        assertEquals(2, item.getList().get(1).getStatus());
        assertEquals(60, item.getList().get(1).getDiff());
    }
}
