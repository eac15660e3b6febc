package com.velrobex.watch.smart.server.ota;

import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.server.ota.model.OTADownModel;

import java.util.List;

/**
 * Sends downloaded OTA packages to the watch.
 */
public interface IOTASyncWatch {
    void installOTA(List<OTADownModel> datas, OnLeSendCallBack callBack);

    void cancel();
}
