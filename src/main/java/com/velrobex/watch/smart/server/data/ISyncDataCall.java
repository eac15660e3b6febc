/*
 * Contract for a history sync call: a cancellable ICall that also takes a listener for sync
 * progress and results.
 */
package com.velrobex.watch.smart.server.data;

import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.server.request.ICall;

public interface ISyncDataCall extends ICall {

    void setSyncDataCallBack(OnSyncDataCallBack syncDataCallBack);

    ICall synAllHistory(int[] type, int startDay, int endDay, OnSyncDataCallBack syncDataCallBack);
}
