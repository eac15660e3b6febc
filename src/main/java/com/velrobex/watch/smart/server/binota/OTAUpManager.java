package com.velrobex.watch.smart.server.binota;

import android.content.Context;

import com.velrobex.watch.smart.server.ota.OTAManager;
import com.velrobex.watch.smart.server.request.ICall;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.ota.OtaBTModel;
import com.bralelio.net.model.ota.OtaBtParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

/**
 * 新的BIN升级: the FD watches (241/242/230) take their packages from /ota/getV2; download and install
 * are OTAManager's.
 */
public class OTAUpManager extends OTAManager {

    public OTAUpManager(Context context) {
        super(context);
    }

    public boolean compareVersion(WearDevice device) {
        return device != null && WBuild.getFDCustom(device.getDeviceId()) != null;
    }

    @Override
    protected RequestTask requestVersion(OtaBtParams params, OnRequestCallBack<OtaBTModel> requestCallBack) {
        return NineSDK.watch().getOTABINVersion(params, requestCallBack);
    }

    public ICall onCheckVersion() {
        return checkVersion();
    }

    public ICall downLoadOTAFile() {
        return onDownLoadOtaFile(null);
    }

    public ICall installOTA() {
        return onInStallOta();
    }
}
