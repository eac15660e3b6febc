package com.velrobex.watch.smart.client.iml;

import android.os.RemoteException;

import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.service.ILCall;

/**
 * 客户端的请求句柄: wraps the ILCall the watch service returned. A null ILCall (request refused, or
 * the service is not bound) is a call that never runs.
 */
public class ICallIml implements ICall {

    private ILCall call;

    public ICallIml(ILCall call) {
        this.call = call;
    }

    @Override
    public boolean isExecuted() {
        try {
            return call != null && call.isExecute();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public byte[] getOrder() {
        try {
            return call == null ? null : call.getOrder();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void cancel() {
        try {
            if (call != null) {
                call.cancel();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
