package com.velrobex.watch.smart.callback;

import com.velrobex.watch.smart.model.LeResponse;

/**
 * Result of one watch request: state changes, the reply, transfer progress, or the failure.
 */
public interface OnLeSendCallBack<T> {
    void onChanged(int state);

    void onLeResponse(LeResponse<T> response);

    void onLeProgress(long total, long progress, long speed);

    void onLeFailure(int code, String msg);
}
