/*
 * History sync events: started for a device, progress, success with a typed response, or failure
 * with code and message.
 */
package com.velrobex.watch.smart.callback;

import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.model.WearDevice;

/**
 * 历史数据同步监听
 */
public interface OnSyncDataCallBack<T> {
    void onSyncing(WearDevice device);

    void onProgress(long total, long max, long progress);

    void onSuccess(LeResponse<T> response);

    void onFailed(int code, String msg);
}
