package com.velrobex.watch.smart.utils;

import com.velrobex.watch.common.util.DataUtil;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.health.sleep.day.SleepSeg;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠数据解析, the layout the 230 series' path reads in app.file.send.ReceiverHandler: one byte
 * (0 = no data), then segments, each a 2-byte little-endian length and that many bytes:
 * [0] deep minutes, [1] sleep state, [2..5] start, [6..9] end (seconds, little-endian), ... A
 * reply is one night: a SleepItem over all its segments, total in minutes.
 */
public class SleepUtil {

    public static List<SleepItem> parseSleepDatas(byte[] datas) {
        List<SleepItem> items = new ArrayList<>();
        if (datas == null || datas.length == 0 || (datas[0] & 0xFF) == 0) {
            return items;
        }
        List<SleepSeg> segs = new ArrayList<>();
        int index = 1;
        while (index + 2 <= datas.length) {
            int len = DataUtil.bytesIntLittle(DataUtil.readByteArry(datas, index, 2), 2);
            if (len > datas.length - index - 2) {
                break;
            }
            if (len >= 10) {
                int start = index + 2;
                SleepSeg seg = new SleepSeg();
                seg.setStatus(datas[start + 1] & 0xFF);
                seg.setBgtime(DataUtil.bytes4IntLittle(DataUtil.readByteArry(datas, start + 2, 4)) & 0xFFFFFFFFL);
                seg.setEndtime(DataUtil.bytes4IntLittle(DataUtil.readByteArry(datas, start + 6, 4)) & 0xFFFFFFFFL);
                seg.setDiff((int) ((seg.getEndtime() - seg.getBgtime()) / 60));
                segs.add(seg);
            }
            index += 2 + len;
        }
        if (segs.isEmpty()) {
            return items;
        }
        SleepItem item = new SleepItem();
        item.setStarttime(segs.get(0).getBgtime());
        item.setEndtime(segs.get(segs.size() - 1).getEndtime());
        item.setTotal(String.valueOf((item.getEndtime() - item.getStarttime()) / 60));
        item.setList(segs);
        items.add(item);
        return items;
    }
}
