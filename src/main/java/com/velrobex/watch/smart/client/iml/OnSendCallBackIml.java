/*
 * Gives every send-callback method (state change, response, progress, failure) an empty body, so a
 * subclass or anonymous instance gets no-op handling for whatever it leaves out.
 */
package com.velrobex.watch.smart.client.iml;

import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;

/**
 * 空实现, override only what is needed.
 */
public class OnSendCallBackIml<T> implements OnLeSendCallBack<T> {
    @Override
    public void onChanged(int state) {
    }

    @Override
    public void onLeResponse(LeResponse<T> response) {
    }

    @Override
    public void onLeProgress(long total, long progress, long speed) {
    }

    @Override
    public void onLeFailure(int code, String msg) {
    }
}
