package com.velrobex.watch.smart.server.request;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.alarm.AlarmBody;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.model.WearPacket;

/**
 * 手表通用指令: alarms, user data, weather, find watch, battery. Short commands go on 2AE3, JSON
 * ones on 2AE4.
 */
public class WearCall extends BasicCall {

    public ICall getAlarmLists(OnLeSendCallBack callBack) {
        return send2AE3Message(CMD.GET_ALARM, null, new OnResultCallBack(callBack) {
            @Override
            protected boolean onResult(WearPacket wearPacket, LeResponse resp) {
                // 闹钟列表是JSON
                resp.setCode(wearPacket.getStateCode());
                byte[] datas = wearPacket.getDatas();
                resp.setBody(datas == null ? null : new Gson().fromJson(new String(datas), AlarmBody.class));
                postCallBack(callBack, call -> call.onLeResponse(resp));
                return true;
            }
        });
    }

    public ICall setAlarmLists(String json, OnLeSendCallBack callBack) {
        execute = true;
        return send2AE4Message(CMD.SET_ALARM, json.getBytes(), new OnResultCallBack(callBack));
    }

    public ICall syncUserData(String json, OnLeSendCallBack callBack) {
        execute = true;
        return send2AE4Message(CMD.USER_DATA, json.getBytes(), new OnResultCallBack(callBack));
    }

    public ICall syncWeather(String json, OnLeSendCallBack callBack) {
        execute = true;
        return send2AE4Message(CMD.WEATHER, json.getBytes(), new OnResultCallBack(callBack));
    }

    /**
     * 查找手表 (1) or stop (0). The reply reports the state asked for with code 0; the watch's own
     * "found" report comes later through WearServer.onReceiveData.
     */
    public ICall findWatch(boolean open, OnFindWatchListener listener) {
        return send2AE3Message(CMD.FIND_WEAR, DataUtil.intToByteLittle(open ? 1 : 0, 1), new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int state) {
            }

            @Override
            public void onLeResponse(WearPacket packet) {
                if (listener != null) {
                    listener.findWatch(open, 0);
                }
            }

            @Override
            public void onLeProgress(long total, long progress, long speed) {
            }

            @Override
            public void onLeFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFindFailed(code, msg);
                }
            }
        });
    }

    /**
     * 电量: the first data byte of the reply.
     */
    public ICall getDeviceBatty(OnBattyCallBack battyCallBack) {
        return send2AE3Message(CMD.BATTY, null, new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int state) {
            }

            @Override
            public void onLeResponse(WearPacket packet) {
                if (battyCallBack != null && packet.getDatas() != null) {
                    battyCallBack.onBatty(DataUtil.bytesIntLittle(packet.getDatas(), 1));
                }
            }

            @Override
            public void onLeProgress(long total, long progress, long speed) {
            }

            @Override
            public void onLeFailure(int code, String msg) {
            }
        });
    }
}
