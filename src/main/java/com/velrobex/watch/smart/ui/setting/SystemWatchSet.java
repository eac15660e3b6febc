/*
 * Sends language and unit-mode settings to the watch, each as a one-byte body, and returns the
 * client's ICall handle for the request. Only the language path checks the connection first and
 * logs its request, reply and failure.
 */
package com.velrobex.watch.smart.ui.setting;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.api.CMD;

import npLog.nopointer.core.NpLog;

public class SystemWatchSet {

    public static ICall setLangValue(final int lang, final OnLeSendCallBack callBack) {
        // When the watch is not connected nothing is sent and null is returned, so callers must
        // check the handle before using it.
        if (!WearManager.getClient().isConnected()) {
            return null;
        }
        byte[] body = DataUtil.intToByteLittle(lang, 1);
        NpLog.logAndSave("准备切换的语言编号 = " + lang);
        DataParams dataParams = DataParams.build2AE3(CMD.SET_LANG, body);
        return WearManager.getClient().sendData(dataParams, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                // The reply body is logged as hex before the unchanged response is forwarded.
                NpLog.logAndSave("切换语言的响应 = res.getBody()" + DataUtil.byteToHex(res.getBody()));
                if (callBack != null) callBack.onLeResponse(res);
            }

            @Override
            public void onLeFailure(int error, String e) {
                NpLog.logAndSave("切换语言失败error = " + error + " , e = " + e);
                if (callBack != null) callBack.onLeFailure(error, e);
            }
        });
    }


    public static ICall setUnitMode(final int mode, OnLeSendCallBack callBack) {
        byte[] body = DataUtil.intToByteLittle(mode, 1);
        DataParams dataParams = DataParams.build2AE3(CMD.SET_UNIT, body);
        // The caller's callback goes to the client directly, with no connection check or logging.
        return WearManager.getClient().sendData(dataParams, callBack);
    }
}
