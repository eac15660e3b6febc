/*
 * Encodes a list of schedule entries into one byte array and sends it to the watch as a single
 * SCHEDULA_MANAGE packet through the shared client, passing the callback along.
 */
package com.velrobex.watch.smart.schedule;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.alvivik.wear.api.CMD;

import java.util.List;

import npLog.nopointer.core.NpLog;

public class ScheduleManager {

    public static  void syncScheduleList(List<ScheduleEntry> list, OnLeSendCallBack leSendCallBack)
    {
        // Ids are renumbered from 1 on every sync and written back into the caller's entries.
        int id =  1;// id 从 1 开始
        byte[] data = new byte[0];
        for (ScheduleEntry scheduleEntry :list )
        {
            scheduleEntry.id = id++;
            // Each entry is laid out as a 2-byte id, a 2-byte title length, the title bytes, a
            // 4-byte start and end in seconds, a 2-byte notice length and the notice bytes; a
            // title of "Gym" yields length 3.
            data = DataUtil.byteMergerAll(
                    data,
                    DataUtil.intToByteLittle(scheduleEntry.id,2),
                    DataUtil.intToByteLittle(scheduleEntry.title.getBytes().length, 2),
                    scheduleEntry.title.getBytes(),
                    DataUtil.intToByteLittle((int) (scheduleEntry.getStartTime() / 1000), 4),
                    DataUtil.intToByteLittle((int) (scheduleEntry.endTime / 1000), 4),
                    DataUtil.intToByteLittle(scheduleEntry.getNotice().getBytes().length, 2),
                    scheduleEntry.getNotice().getBytes()
            );
        }
        NpLog.log("data = "+DataUtil.byteToHex(data));
        DataParams dataParams =  DataParams.build2AE4(CMD.SCHEDULA_MANAGE, data);
        WearManager.getClient().sendData(dataParams,leSendCallBack);
    }

    public static  void debug()
    {
    }

}
