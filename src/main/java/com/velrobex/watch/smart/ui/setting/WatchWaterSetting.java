/*
 * Packs a WaterRemind into the reminder body the watch expects and sends it over the watch client.
 * formatBody writes the settings as a fixed run of fields, replacing missing or negative values
 * with 0. It reduces the interval start and end timestamps to hour and minute. setWaterRemind
 * wraps that body with the SET_WATER_STATE command and passes the caller's callback to sendData.
 */
package com.velrobex.watch.smart.ui.setting;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.model.water.DaiyRemind;
import com.velrobex.watch.smart.model.water.IntervalRemind;
import com.velrobex.watch.smart.model.water.WaterRemind;
import com.alvivik.wear.api.CMD;

import java.util.Calendar;

/**
 * 手表喝水提醒 (the watch's own reminder, not the phone's WaterSetting).
 */
public class WatchWaterSetting {

    //Ai1 - [bd]总开关
    //Ai2 - [bd]定时提醒开关   Ai3,Ai4 - 定时提醒 小时,分钟
    //Ai5 - [bd]间隔提醒开关   Ai6,Ai7 - 开始 小时,分钟  Ai8,Ai9 - 结束 小时,分钟  Ai10 - 间隔(分钟,2字节)
    //Ai11 - 喝水目标(ml,2字节)
    public static byte[] formatBody(WaterRemind remind) {
        DaiyRemind daiy = remind.getDaiyRemind();
        IntervalRemind inter = remind.getIntervalRemind();
        boolean dOpen = daiy != null && daiy.isCheck();
        // A missing daily reminder or a negative hour or minute is sent as 0.
        int dHour = daiy == null || daiy.getHour() < 0 ? 0 : daiy.getHour();
        int dMinute = daiy == null || daiy.getMinute() < 0 ? 0 : daiy.getMinute();
        boolean iOpen = inter != null && inter.isCheck();
        // Only the hour and minute of the start and end times are sent. With no interval reminder,
        // time 0 is used, so those bytes depend on the phone's time zone.
        int[] start = hourMinute(inter == null ? 0 : inter.getStartTime());
        int[] end = hourMinute(inter == null ? 0 : inter.getEndTime());
        // The field widths are nine single bytes, then two bytes for the interval and two for the
        // target, so the body is thirteen bytes once merged.
        return DataUtil.byteMergerAll(
                DataUtil.intToByteLittle(remind.isOpen() ? 1 : 0, 1),
                DataUtil.intToByteLittle(dOpen ? 1 : 0, 1),
                DataUtil.intToByteLittle(dHour, 1),
                DataUtil.intToByteLittle(dMinute, 1),
                DataUtil.intToByteLittle(iOpen ? 1 : 0, 1),
                DataUtil.intToByteLittle(start[0], 1),
                DataUtil.intToByteLittle(start[1], 1),
                DataUtil.intToByteLittle(end[0], 1),
                DataUtil.intToByteLittle(end[1], 1),
                DataUtil.intToByteLittle(inter == null ? 0 : inter.getInterval(), 2),
                DataUtil.intToByteLittle(remind.getWaterTarget(), 2));
    }

    public static void setWaterRemind(WaterRemind remind, OnLeSendCallBack<byte[]> callBack) {
        // The body from formatBody goes out as the payload of the SET_WATER_STATE command.
        DataParams dataParams = DataParams.build2AE4(CMD.SET_WATER_STATE, formatBody(remind));
        WearManager.getClient().sendData(dataParams, callBack);
    }

    //只取一天中的时间
    private static int[] hourMinute(long time) {
        // Calendar.getInstance uses the phone's default time zone, so the same timestamp can give
        // different hours on different phones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }
}
