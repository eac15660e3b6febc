/*
 * Firmware update stages: version info with whether an update is needed, download progress and
 * result, install progress and result; onLeFailure reports a failure at any stage.
 */
package com.velrobex.watch.smart.callback;

import com.velrobex.watch.smart.model.LeResponse;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.model.ota.DeviceOTA;

/**
 * 固件升级监听: version check, download, install.
 */
public interface OnOTAUpdateListener {
    void onOTAInfo(LeResponse<DeviceOTA> response, boolean needUpdate);

    void onOTADownLoading(long total, long read, long stepBytes);

    void onOTADownloaded(LeResponse<DownLoadinfo> response);

    void onOTAUpdateing(long total, long read, long stepBytes);

    void onOTAUpDated(LeResponse<Integer> response);

    void onLeFailure(int code, String msg);
}
