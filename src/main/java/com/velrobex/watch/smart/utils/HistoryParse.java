package com.velrobex.watch.smart.utils;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.model.data.ValueItem;
import com.alvivik.wear.model.WearPacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 历史数据解析. A reply to DATA_HEART..DATA_DISTANCE is a run of 5-byte records: the time in
 * seconds (4 bytes, little-endian) then the value (1 byte), the same layout the 230 series' path
 * reads in app.file.send.ReceiverHandler. A trailing partial record is dropped.
 */
public class HistoryParse {
    private static final int RECORD = 5;

    public static List<ValueItem> parse(WearPacket packet) {
        List<ValueItem> items = new ArrayList<>();
        byte[] datas = packet.getDatas();
        if (datas == null) {
            return items;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (int i = 0; i + RECORD <= datas.length; i += RECORD) {
            long time = DataUtil.bytes4IntLittle(DataUtil.readByteArry(datas, i, 4)) & 0xFFFFFFFFL;
            ValueItem item = new ValueItem(String.valueOf(datas[i + 4] & 0xFF), String.valueOf(time));
            item.setDate(format.format(new Date(time * 1000L)));
            items.add(item);
        }
        return items;
    }
}
