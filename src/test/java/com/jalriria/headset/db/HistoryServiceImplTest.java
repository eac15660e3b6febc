/*
 * Saves three records under two MACs through the HistoryServiceImpl singleton, then reads them
 * back in the day-grouped list. It then renames one record by saving it again, deletes another,
 * and reads what remains for "M1". The database must be initialised before the singleton is used.
 */
package com.jalriria.headset.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The call-record database as the app uses it: save, the list grouped by day (a header entry, then
 * that day's records, newest first), rename by saving again, delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryServiceImplTest {

    /**
     * Fills every field before createDataId is called, so each record has its dataId before it is
     * saved, and the list assertions match records by that id.
     */
    private static HistoryTable record(String mac, long timestamp, String name) {
        HistoryTable t = new HistoryTable();
        t.mac = mac;
        t.timestamp = timestamp;
        t.duration = 12;
        // Apostrophes in the text check that quote characters survive a save and read-back.
        t.textLeft = "left's O'Brien";
        t.recordMarkName = name;
        t.isUploadNet = true;
        t.createDataId();
        return t;
    }

    @Test
    public void save_group_by_day_rename_delete() {
        Application app = RuntimeEnvironment.getApplication();
        DbCfgUtil.getDbCfgUtil().init(app);
        HistoryServiceImpl db = HistoryServiceImpl.getInstance();

        // b is 60 after a, so the two share one day header, while c is 2 × 86400 = 172800 later
        // and gets a header of its own.
        long day1 = 1_700_000_000L;
        HistoryTable a = record("M1", day1, "REC0901");
        HistoryTable b = record("M1", day1 + 60, "REC0902");
        HistoryTable c = record("M2", day1 + 2 * 86400, "REC1001");
        db.saveData(a);
        db.saveData(b);
        db.saveData(c);

        List<HistoryTable> list = db.getAllGroupByDate("M1");
        // Five entries: two day headers, each with a null dataId, and three records. The newest
        // day comes first, and b comes before a within a's day.
        assertEquals(5, list.size());
        assertEquals(c.date, list.get(0).date);
        assertNull(list.get(0).dataId);
        assertEquals(c.dataId, list.get(1).dataId);
        assertEquals(a.date, list.get(2).date);
        assertNull(list.get(2).dataId);
        assertEquals(b.dataId, list.get(3).dataId);
        assertEquals(a.dataId, list.get(4).dataId);
        assertEquals("left's O'Brien", list.get(4).textLeft);
        assertEquals(12, list.get(4).duration);
        assertEquals(true, list.get(4).isUploadNet);

        b.recordMarkName = "meeting";
        // Saving b again with a new name updates it rather than adding a row, so after a is
        // deleted exactly one record remains.
        db.saveData(b);
        db.delete(a);
        List<HistoryTable> mine = db.getMyAll("M1");
        assertEquals(1, mine.size());
        assertEquals("meeting", mine.get(0).recordMarkName);
    }
}
