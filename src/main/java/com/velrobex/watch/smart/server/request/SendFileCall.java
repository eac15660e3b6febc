package com.velrobex.watch.smart.server.request;

import com.velrobex.watch.smart.callback.OnLeSendCallBack;

/**
 * 文件传输 over BLE (2AE0) or classic SPP. The call counts as executing until the transfer ends.
 */
public class SendFileCall extends BasicCall {

    @Override
    public ICall sendFileMessage(byte[] order, byte[] data, String filePath, OnLeSendCallBack callBack) {
        execute = true;
        return super.sendFileMessage(order, data, filePath, callBack);
    }

    @Override
    public ICall sendSppFileMessage(String cannel, byte[] order, byte[] data, String filePath, OnLeSendCallBack callBack) {
        execute = true;
        return super.sendSppFileMessage(cannel, order, data, filePath, callBack);
    }
}
