package com.velrobex.watch.smart.server.ota;

import android.content.Context;
import android.text.TextUtils;

import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.common.util.VersionUtil;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.ota.model.OTADownModel;
import com.velrobex.watch.smart.server.ota.model.OTAFileUrl;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;
import com.velrobex.watch.smart.server.request.ICall;
import com.bralelio.net.NineSDK;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;
import com.bralelio.net.model.ota.OtaBTModel;
import com.bralelio.net.model.ota.OtaBtParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.model.WearDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 蓝牙固件升级 (one package): version check on the server (/ota/getV1), download, then the install
 * through OTASyncWatchApi. The call counts as executing (order WearCode.OTA) while it downloads or
 * installs.
 */
public class OTAManager implements ICall {
    protected final Context context;
    protected OnOTABTUpdateCallBack callBack;
    protected OTAVersion otaVersion;
    private final IOTASyncWatch syncWatch = new OTASyncWatchApi();
    private RequestTask requestTask;
    private DownLoadTask downLoadTask;
    private volatile boolean execute;

    public OTAManager(Context context) {
        this.context = context;
    }

    public void setOnOTABTUpdateCallBack(OnOTABTUpdateCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The server's entry for this watch; getV2 in OTAUpManager.
     */
    protected RequestTask requestVersion(OtaBtParams params, OnRequestCallBack<OtaBTModel> requestCallBack) {
        return NineSDK.watch().checkOTABTVersion(params, requestCallBack);
    }

    public ICall checkVersion() {
        WearDevice device = WearKitAPI.getWatchApi().getWearDevice();
        if (device == null) {
            failure(OnOTABTUpdateCallBack.GET_VERSION_DIS, "device disconnect");
            return this;
        }
        OtaBtParams params = new OtaBtParams();
        params.setCustomerno(SystemUtil.getMetaData(context, "com.velrobex.appid"));
        params.setUpgradtype(1);
        params.setVersion(device.getVersion());
        requestTask = requestVersion(params, new OnRequestCallBack<OtaBTModel>() {
            @Override
            public void onSuccess(OtaBTModel model) {
                otaVersion = new OTAVersion();
                otaVersion.setOtaBTModel(model);
                otaVersion.setBtModels(model == null ? new ArrayList<>() : Collections.singletonList(model));
                boolean hasNew = model != null && VersionUtil.compareToVersion(model.getVersion(), device.getVersion());
                if (callBack != null) {
                    callBack.onVersion(response(1), hasNew);
                }
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                failure(OnOTABTUpdateCallBack.GET_VERSION_FAIL, String.valueOf(throwable));
            }
        });
        return this;
    }

    /**
     * Downloads the package found by checkVersion into folder (the service's files/ota when empty).
     */
    public ICall onDownLoadOtaFile(String folder) {
        OtaBTModel model = otaVersion == null ? null : otaVersion.getOtaBTModel();
        if (model == null || TextUtils.isEmpty(model.getDownurl())) {
            failure(OnOTABTUpdateCallBack.DOWN_FAIL_INF, "no version");
            return this;
        }
        if (TextUtils.isEmpty(folder)) {
            folder = context.getFilesDir().getAbsolutePath() + File.separator + "ota";
        }
        new File(folder).mkdirs();
        String url = model.getDownurl();
        OTAFileUrl fileUrl = new OTAFileUrl();
        fileUrl.setUrl(url);
        fileUrl.setLzmaName(url.substring(url.lastIndexOf('/') + 1));
        DownLoadinfo info = new DownLoadinfo();
        info.setUrl(url);
        info.setFileName(fileUrl.getLzmaName());
        info.setFolderPath(folder);
        execute = true;
        downLoadTask = DownLoadClient.downLoad(info, new OnDownLoadListener<DownLoadinfo>() {
            @Override
            public void onDownSuccess(DownLoadinfo downLoadinfo, DownLoadinfo extra) {
                execute = false;
                fileUrl.setLocalPath(downLoadinfo.getFilePath());
                otaVersion.setLocalFile(downLoadinfo.getFilePath());
                otaVersion.setOtaFileUrls(new ArrayList<>(Collections.singletonList(fileUrl)));
                otaVersion.setDownModels(new ArrayList<>(Collections.singletonList(new OTADownModel(model, otaVersion.getOtaFileUrls()))));
                if (callBack != null) {
                    callBack.onDownCompleted(response(1));
                }
            }

            @Override
            public void onDownProgress(long total, long current, long speed) {
                if (callBack != null) {
                    callBack.onDownLoading(1, 1, total, current, speed);
                }
            }

            @Override
            public void onDownFailed(int code, Throwable throwable) {
                execute = false;
                failure(OnOTABTUpdateCallBack.DOWN_FAIL_INF, String.valueOf(throwable));
            }
        });
        return this;
    }

    public ICall onInStallOta() {
        List<OTADownModel> models = otaVersion == null ? null : otaVersion.getDownModels();
        if (models == null || models.isEmpty()) {
            failure(OnOTABTUpdateCallBack.INTALL_OTA_FAIL, "no file");
            return this;
        }
        execute = true;
        syncWatch.installOTA(models, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeProgress(long total, long progress, long speed) {
                if (callBack != null) {
                    callBack.onOTASending(total, progress, speed);
                }
            }

            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                execute = false;
                if (callBack != null) {
                    callBack.onSendCompleted(OTAManager.this.response(response.getCode()));
                }
            }

            @Override
            public void onLeFailure(int code, String msg) {
                execute = false;
                failure(OnOTABTUpdateCallBack.INTALL_OTA_FAIL, msg);
            }
        });
        return this;
    }

    protected LeResponse<OTAVersion> response(int code) {
        LeResponse<OTAVersion> response = new LeResponse<>();
        response.setCode(code);
        response.setBody(otaVersion);
        return response;
    }

    protected void failure(int code, String msg) {
        if (callBack != null) {
            callBack.onLeFailure(code, msg);
        }
    }

    @Override
    public boolean isExecuted() {
        return execute;
    }

    @Override
    public byte[] getOrder() {
        return WearCode.OTA;
    }

    @Override
    public void cancel() {
        execute = false;
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        if (downLoadTask != null) {
            downLoadTask.cancel();
            downLoadTask = null;
        }
        syncWatch.cancel();
    }
}
