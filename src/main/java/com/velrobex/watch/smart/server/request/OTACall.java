package com.velrobex.watch.smart.server.request;

import android.content.Context;

import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.model.LeResponse;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.ota.DeviceOTA;
import com.bralelio.net.model.ota.OTAParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.model.WearDevice;

/**
 * 旧的固件升级 (/ota/get). Only the version check has what it needs: the server's DeviceOTA carries
 * no package URL, so download and install report a failure. No screen starts this flow; the watch
 * firmware goes through OTAManager/OTAUpManager.
 */
public class OTACall extends BasicCall {
    private final Context context;
    private OnOTAUpdateListener listener;

    public OTACall(Context context) {
        this.context = context;
    }

    public void setOnOTAUpdateListener(OnOTAUpdateListener listener) {
        this.listener = listener;
    }

    public ICall checkNewVersion() {
        WearDevice device = WearKitAPI.getWatchApi().getWearDevice();
        OTAParams params = new OTAParams();
        params.setCustomerno(SystemUtil.getMetaData(context, "com.velrobex.appid"));
        params.setDevicetype(device == null ? "" : String.valueOf(device.getDeviceId()));
        params.setVersion(device == null ? "" : device.getVersion());
        NineSDK.watch().checkOTAVersion(params, new OnRequestCallBack<DeviceOTA>() {
            @Override
            public void onSuccess(DeviceOTA deviceOTA) {
                LeResponse<DeviceOTA> response = new LeResponse<>();
                response.setCode(deviceOTA == null ? 0 : 1);
                response.setBody(deviceOTA);
                if (listener != null) {
                    listener.onOTAInfo(response, deviceOTA != null);
                }
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                if (listener != null) {
                    listener.onLeFailure(code, String.valueOf(throwable));
                }
            }
        });
        return this;
    }

    public ICall downLoadOTA(String path) {
        if (listener != null) {
            listener.onLeFailure(0, "no firmware url");
        }
        return this;
    }

    public ICall upDateOTA() {
        if (listener != null) {
            listener.onLeFailure(0, "no firmware file");
        }
        return this;
    }
}
