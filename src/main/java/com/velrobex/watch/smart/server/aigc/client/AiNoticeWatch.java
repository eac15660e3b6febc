/*
 * Builds byte payloads for the paired watch and sends them through the wear client, each as a
 * DataParams built by build2AE4 with a CMD code. The payloads carry API key settings, AI reply
 * states with text, sent/received chat pairs, and a bare error state. Every sender checks the
 * connection first. Only the reply-state sender forwards a callback that hears about skipped
 * sends.
 */
package com.velrobex.watch.smart.server.aigc.client;

import android.text.TextUtils;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import npLog.nopointer.core.NpLog;

/**
 * 用于将AI的回话 进行手表响应
 */
public final class AiNoticeWatch {

    /**释义错误*/
    public final static int STATE_TRAN_ERROR = 0;
    /**释义完成*/
    public final static int STATE_TRAN_TEXT = 1;

    /**
     * 聊天回复错误
     * */
    public final static int STATE_ERROR = 3;
    /**
     * 聊天结束
     * */
    public final static int STATE_CHAT_END = 4;

    /**
     * 回复正在聊天中
     * */
    public final static int STATE_CHAT_TEXT = 2;

    /**
     * 告知手表 模型是否可用
     */
    public static void replyKeyEnable(boolean isEnable, String key) {
        // The payload is one flag byte, 1 or 0, followed by the key bytes only when enabled and
        // the key is non-empty. No callback is given, so the result is not observed.
        NpLog.log("告知设备 模型是否可用 = " + isEnable);
        byte[] bt = DataUtil.intToByteLittle(isEnable ? 1 : 0, 1);
        if (isEnable && !TextUtils.isEmpty(key)) {
            bt = DataUtil.byteMergerAll(bt, key.getBytes());
        }

        DataParams params = DataParams.build2AE4(CMD.CHECK_APIKEY, bt);
        WearManager.getClient().sendData(params, null);
    }

    /**
     * 发送配置的key给手表APP
     */
    public static void sendToWatchAPIKEY(String key) {
        // The key goes out only when connected, the device is known, WBuild.is230Watch accepts its
        // id, and the key is non-empty. Otherwise the method returns silently.
        NpLog.log("发送key到手表  key = " + key);
        WearDevice device = WearManager.getClient().getWearDevice();
        if (!WearManager.getClient().isConnected() || device == null || !WBuild.is230Watch(device.getDeviceId())) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        byte[] bt = key.getBytes();
        DataParams params = DataParams.build2AE4(CMD.SET_APIKEY, bt);
        WearManager.getClient().sendData(params, null);
    }

    /**
     * 回传AI SDK的 思考数据给手表
     */
    public static void onNoticeToWatch(boolean isCanel, int state, String text, OnLeSendCallBack<byte[]> callBack) {
        // When disconnected or cancelled this returns without sending, and callBack hears of it
        // as a failure, so a queue waiting on it moves on.
        if (!WearManager.getClient().isConnected() || isCanel) {
            if (callBack != null) {
                callBack.onLeFailure(0, "not sent");
            }
            return;
        }
        // Frame layout is a one-byte state, a two-byte length, then the text bytes. For example,
        // state 2 with "hi" gives 02, then length 2 from intToByteLittle(2, 2), then 68 69. A null
        // text still writes a zero length.
        byte[] cmdBt = DataUtil.intToByteLittle(state, 1);
        byte[] l2 = DataUtil.intToByteLittle(0, 2);
        byte[] s2b = new byte[0];
        if (text != null) {
            s2b = text.getBytes();
            l2 = DataUtil.intToByteLittle(s2b.length, 2);
        }
        byte[] bt = DataUtil.byteMergerAll(cmdBt, l2, s2b);

        DataParams params = DataParams.build2AE4(CMD.RES_AI_RESULT, bt);
        WearManager.getClient().sendData(params, callBack);
    }

    public static void onNoticeToWatch(String sendText, String revText, OnLeSendCallBack<byte[]> callBack) {
        // Skipped silently, with no callback, while disconnected or while the HISTORY task is
        // executing.
        if (!WearManager.getClient().isConnected() || WearManager.getClient().isExecute(WearCode.HISTORY)) {
            return;
        }
        // The payload is two tagged records back to back: tag 1 holds the sent text and tag 2
        // holds the received text.
        byte[] bt = DataUtil.byteMergerAll(formatMsg(1, sendText), formatMsg(2, revText));

        DataParams params = DataParams.build2AE4(CMD.RES_AI_RESULT, bt);
        WearManager.getClient().sendData(params, callBack);
    }

    public static void onNoticeError() {
        if (!WearManager.getClient().isConnected()) {
            return;
        }
        // Only the single state byte is sent, with no length field.
        byte[] bt = DataUtil.intToByteLittle(STATE_TRAN_ERROR, 1);

        DataParams params = DataParams.build2AE4(CMD.RES_AI_RESULT, bt);
        WearManager.getClient().sendData(params, null);
    }

    /**
     * Encodes one record as a tag byte, a two-byte length, then the text bytes. For example,
     * formatMsg(1, "ok") gives 01, the length 2 encoding, then 6F 6B. An empty or null text yields
     * only the tag byte, with no length bytes, unlike the zero length in onNoticeToWatch.
     */
    public static byte[] formatMsg(int tag, String text) {
        byte tagBt[] = DataUtil.intToByteLittle(tag, 1);
        byte[] lenBt = new byte[0];
        byte[] bt = new byte[0];
        if (!TextUtils.isEmpty(text)) {
            bt = text.getBytes();
            lenBt = DataUtil.intToByteLittle(bt.length, 2);
        }
        return DataUtil.byteMergerAll(tagBt, lenBt, bt);
    }
}
