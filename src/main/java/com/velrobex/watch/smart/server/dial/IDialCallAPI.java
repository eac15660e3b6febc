package com.velrobex.watch.smart.server.dial;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.server.request.BasicCall;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.api.CMD;

/**
 * 表盘指令: switch, query, delete, list, and the install transfer (summary on 2AE0, then one file at
 * a time). Dial ids are 2 bytes, little-endian, as in the dial file header.
 */
public class IDialCallAPI extends BasicCall {

    public ICall switchDial(int watchId, OnLeSendCallBack callBack) {
        return sendDataMessage(DataParams.TYPE_2AE3, CMD.SWITCH_DIAL.getBytes(), DataUtil.intToByteLittle(watchId, 2), callBack);
    }

    public ICall checkDialInstall(int watchId, OnLeSendCallBack callBack) {
        return sendDataMessage(DataParams.TYPE_2AE3, CMD.DIAL_IS_INSTALL.getBytes(), DataUtil.intToByteLittle(watchId, 2), callBack);
    }

    public ICall delectDial(int watchId, OnLeSendCallBack callBack) {
        return sendDataMessage(DataParams.TYPE_2AE3, CMD.DIAL_DELECT.getBytes(), DataUtil.intToByteLittle(watchId, 2), callBack);
    }

    public ICall getAllDialIDLists(OnLeSendCallBack callBack) {
        return sendDataMessage(DataParams.TYPE_2AE3, CMD.GET_ALL_DIAL.getBytes(), null, callBack);
    }

    public ICall sendDialSumParams(byte[] data, OnLeSendCallBack callBack) {
        return sendDialNewSumParams(data, CMD.DIAL, callBack);
    }

    public ICall sendDialNewSumParams(byte[] data, CMD cmd, OnLeSendCallBack callBack) {
        this.order = cmd.getBytes();
        return sendDataMessage(DataParams.TYPE_2AE0, cmd.getBytes(), data, callBack);
    }

    public ICall sendDialFile(byte[] header, String path, OnLeSendCallBack callBack) {
        return sendFileMessage(CMD.DIAL_SING_FILE.getBytes(), header, path, callBack);
    }
}
