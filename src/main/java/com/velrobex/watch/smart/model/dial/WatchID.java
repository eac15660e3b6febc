/*
 * Decodes a byte payload into a count and a list of integer ids. formatWatchId takes the first
 * byte as the count and each following pair of bytes as one id, both converted with
 * DataUtil.bytesIntLittle.
 */
package com.velrobex.watch.smart.model.dial;

import com.velrobex.watch.common.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class WatchID {

    private int count;
    private List<Integer> watchIds;

    public WatchID() {
    }

    public WatchID(int count, List<Integer> watchIds) {
        this.count = count;
        this.watchIds = watchIds;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Integer> getWatchIds() {
        return watchIds;
    }

    public void setWatchIds(List<Integer> watchIds) {
        this.watchIds = watchIds;
    }

    /**
     * Null or empty input returns a WatchID with count 0 and a null id list. For a 6-byte payload,
     * len = (6 - 1) / 2 = 2, so ids come from bytes 1-2 and 3-4, and byte 5 is dropped by the
     * integer division.
     */
    public static WatchID formatWatchId(byte[] bytes) {
        WatchID watchID = new WatchID();
        if (bytes == null || bytes.length == 0) {
            return watchID;
        }
        // The count is stored exactly as read and is never checked against the number of pairs
        // parsed below.
        int count = DataUtil.bytesIntLittle(DataUtil.readByteArry(bytes, 0, 1), 1);

        watchID.setCount(count);
        List<Integer> ids = new ArrayList<>();

        if (bytes.length > 1) {
            int len = (bytes.length - 1) / 2;
            byte[] wids = DataUtil.readByteArry(bytes, 1, bytes.length - 1);
            for (int i = 0; i < len; i++) {
                byte[] wid = DataUtil.readByteArry(wids, i * 2, 2);
                int id = DataUtil.bytesIntLittle(wid, 2);
                ids.add(id);
            }
        }
        watchID.setWatchIds(ids);
        return watchID;
    }

}
