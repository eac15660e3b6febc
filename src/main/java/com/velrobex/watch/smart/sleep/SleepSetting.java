/*
 * Reads and writes the watch's six-value sleep reminder setting through the shared WearManager
 * client. A read sends GET_SLEEP_SETTING with no payload and decodes the reply one byte per value.
 * A write packs six one-byte values in the same order: open, start hour, start minute, end hour,
 * end minute, notice. It then sends SET_SLEEP_SETTING. Both directions report through
 * OnSleepSettingCallBack, with onValues on success and onLeFailure otherwise.
 */
package com.velrobex.watch.smart.sleep;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.api.CMD;

public class SleepSetting {

    /**
     * The callback always gets six ints. Missing bytes stay 0 and extra bytes are ignored, so a
     * 3-byte reply [1, 22, 30] yields 1, 22, 30, 0, 0, 0.
     */
    public void getSleepsSettingValue(OnSleepSettingCallBack callBack) {
        DataParams dataParams = DataParams.build2AE3(CMD.GET_SLEEP_SETTING, null);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                byte[] datas = response.getBody();
                int[] values = {0, 0, 0, 0, 0, 0};
                if (datas != null && datas.length != 0) {
                    // The loop is bounded by both lengths, so a short or long reply cannot index
                    // past either array.
                    for (int i = 0; i < datas.length && i < values.length; i++) {
                        byte[] value = DataUtil.readByteArry(datas, i, 1);
                        int val = DataUtil.bytesIntLittle(value, 1);
                        values[i] = val;
                    }
                }
                // With a null callback the decoded values are simply dropped.
                if (callBack != null) {
                    callBack.onValues(values[0], values[1], values[2], values[3], values[4], values[5]);
                }
            }

            @Override
            public void onLeFailure(int code, String raw) {
                if (callBack != null) {
                    callBack.onLeFailure(code, raw);
                }
            }
        });
    }

    /**
     * Each argument is encoded as a single byte, in the order the read path decodes them, so the
     * two must change together.
     */
    public void setSleepSettingValue(int open, int start_h, int start_m, int end_h, int end_m, int notice, OnSleepSettingCallBack callBack) {
        byte[] open_value = DataUtil.intToByteLittle(open, 1);
        byte[] start_h_value = DataUtil.intToByteLittle(start_h, 1);
        byte[] start_m_value = DataUtil.intToByteLittle(start_m, 1);
        byte[] end_h_value = DataUtil.intToByteLittle(end_h, 1);
        byte[] end_m_value = DataUtil.intToByteLittle(end_m, 1);
        byte[] notice_value = DataUtil.intToByteLittle(notice, 1);
        byte[] datas = DataUtil.byteMergerAll(open_value, start_h_value, start_m_value, end_h_value, end_m_value, notice_value);
        DataParams dataParams = DataParams.build2AE4(CMD.SET_SLEEP_SETTING, datas);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                // A reply that arrives but is not a success is reported as code 0 with "fail",
                // unlike transport failures, which pass their own code through.
                if (!response.isSuccess()) {
                    if (callBack != null) {
                        callBack.onLeFailure(0, "fail");
                    }

                    return;
                }
                if (callBack != null) {
                    // Echoes the caller's inputs; nothing is read back from the watch to confirm
                    // them.
                    callBack.onValues(open, start_h, start_m, end_h, end_m, notice);
                }
            }

            @Override
            public void onLeFailure(int code, String raw) {
                if (callBack != null) {
                    callBack.onLeFailure(code, raw);
                }
            }
        });

    }

    public interface OnSleepSettingCallBack {
        //睡眠提醒开关   0：关 1：开
        //开始小时      0-23
        //开始分       0-59
        //结束小时      0-23
        //结束分       0-59
        //提前提醒    0关 1开
        void onValues(int open, int start_h, int start_m, int end_h, int end_m, int notice);

        void onLeFailure(int code, String raw);

    }
}
