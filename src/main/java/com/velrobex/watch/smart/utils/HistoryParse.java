package com.velrobex.watch.smart.utils;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.map.model.PLatLng;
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

    /**
     * Workout history of the watch (GET_HEART_HIS): 5-byte records, time in seconds (4 bytes,
     * little-endian) then the value (1 byte). The packet argument is unused.
     */
    public static List<ValueItem> pase4And1(WearPacket packet, byte[] datas) {
        return paseTimeValue(datas, 1);
    }

    /**
     * Workout history of the watch (GET_PACE_HIS, GET_SWIN_HIS, GET_SWOLF_HIS): 6-byte records,
     * time in seconds (4 bytes) then the value (2 bytes), both little-endian.
     */
    public static List<ValueItem> pase4And2(WearPacket packet, byte[] datas) {
        return paseTimeValue(datas, 2);
    }

    private static List<ValueItem> paseTimeValue(byte[] datas, int valueLen) {
        List<ValueItem> items = new ArrayList<>();
        if (datas == null) {
            return items;
        }
        int record = 4 + valueLen;
        for (int i = 0; i + record <= datas.length; i += record) {
            long time = DataUtil.bytes4IntLittle(DataUtil.readByteArry(datas, i, 4)) & 0xFFFFFFFFL;
            int value = DataUtil.bytesIntLittle(DataUtil.readByteArry(datas, i + 4, valueLen), valueLen);
            items.add(new ValueItem(String.valueOf(value), String.valueOf(time)));
        }
        return items;
    }

    /**
     * GPS track of a watch workout (GET_GPS): 12-byte records, time in seconds, latitude and
     * longitude in millionths of a degree (signed), each 4 bytes little-endian. Points keep the
     * watch's WGS-84 coordinates and their time in seconds.
     */
    public static List<PLatLng> formatGpsNew(byte[] datas) {
        List<PLatLng> list = new ArrayList<>();
        if (datas == null) {
            return list;
        }
        for (int i = 0; i + 12 <= datas.length; i += 12) {
            long time = DataUtil.bytes4IntLittle(DataUtil.readByteArry(datas, i, 4)) & 0xFFFFFFFFL;
            int lat = DataUtil.bytes4IntLittle(DataUtil.readByteArry(datas, i + 4, 4));
            int lon = DataUtil.bytes4IntLittle(DataUtil.readByteArry(datas, i + 8, 4));
            list.add(new PLatLng(lat / 1e6, lon / 1e6, time));
        }
        return list;
    }
}
