/*
 * Serializes per-app notification switches into one message for the watch and reads the switch
 * list back. The setter packs every item into a single body and sends it without a result
 * callback. The getter turns each byte of the reply into an integer and hands the list to the
 * caller's callback.
 */
package com.velrobex.watch.smart.ui.setting;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.notice.NoticeItem;
import com.alvivik.wear.api.CMD;

import java.util.ArrayList;
import java.util.List;

public class NotifySetting {


    /**
     * Each item appends one open-flag byte, one length byte and then the package-name bytes. For
     * example, an open item named "com.a" adds 01 05 followed by five name bytes. An empty list
     * sends an empty body.
     */
    public static void setNotifyTypeSwitch(List<NoticeItem> data) {
        byte[] body = new byte[0];
        for (NoticeItem item : data) {
            String packageName = item.getPkName();
            int isOpen = item.isOpen() ? 1 : 0;
            byte[] pkg = packageName.getBytes();
            body = DataUtil.byteMergerAll(body,
                    DataUtil.intToByteLittle(isOpen, 1),
                    DataUtil.intToByteLittle(pkg.length, 1),
                    pkg
            );
        }
        DataParams d = DataParams.build2AE4(CMD.SET_MESSAGE_PUSH, body);
        WearManager.getClient().sendData(d, null);
    }


    public static void getNotifyTypeSwitch(final Setting.OnSettingCallBack callBack) {
        DataParams dataParams = DataParams.build2AE3(CMD.GET_MESSAGE_PUSH, null);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                List<Integer> keys = new ArrayList<>();
                byte[] response = res.getBody();
                // A reply of zero or one byte leaves the list empty, so the callback then receives
                // no values.
                if (response.length > 1) {
                    for (int i = 0; i < response.length; i++) {
                        byte[] body = new byte[]{response[i]};
                        int value = DataUtil.bytesIntLittle(body, 1);
                        keys.add(value);
                    }
                }
                if (callBack != null) {
                    callBack.onSetValue(keys);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }
}
