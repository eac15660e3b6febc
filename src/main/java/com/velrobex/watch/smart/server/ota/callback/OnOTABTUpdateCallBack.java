/*
 * Listener contract for an OTA update flow: version lookup, download progress and completion,
 * sending progress and completion, and failures.
 */
package com.velrobex.watch.smart.server.ota.callback;

import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;

public interface OnOTABTUpdateCallBack {
    /**
     * Interface fields are implicitly public static final, so these int codes are shared by every
     * implementor.
     */
    final int GET_VERSION_FAIL = 0;
    final int GET_VERSION_DIS = -1;
    final int DOWN_FAIL_INF = 2;
    final int INTALL_OTA_FAIL = 3;


    void onVersion(LeResponse<OTAVersion> data, boolean state);

    void onLeFailure(int code, String msg);

    void onDownLoading(int type, int progress, long total, long len, long speed);

    void onDownCompleted(LeResponse<OTAVersion> response);

    void onSendCompleted(LeResponse<OTAVersion> response);

    void onOTASending(long total, long progress, long speed);
}
