/*
 * Unbind events: state changes, progress, the final response, or a failure code and message.
 */
package com.velrobex.watch.smart.callback;

import com.velrobex.watch.smart.model.LeResponse;

/**
 * 解绑流程监听
 */
public interface OnUnBondCallBack {
    void onUnBondState(int state);

    void onUnBondProgress(long id, long max, long position);

    void onUnBonded(LeResponse response);

    void onUnBondFailed(int code, String msg);
}
