package com.velrobex.watch.smart.ui.bond;

import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.model.LeResponse;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs one unbind at a time through the watch link (sync history, UNBOND, the watch's confirm, the
 * server's unbind) and tells its listeners. While it runs, the home page neither locates nor checks
 * for updates.
 */
public class UnBondCotroller implements OnUnBondCallBack {
    private static UnBondCotroller instance;
    private final CopyOnWriteArrayList<OnUnBondCallBack> callBacks = new CopyOnWriteArrayList<>();
    private volatile boolean unBondind;
    private ICall call;

    public static synchronized UnBondCotroller instance() {
        if (instance == null) {
            instance = new UnBondCotroller();
        }
        return instance;
    }

    public boolean isUnBondind() {
        return unBondind;
    }

    public void unBond(OnUnBondCallBack callBack) {
        if (callBack != null && !callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
        if (unBondind) {
            return;
        }
        unBondind = true;
        WearManager.getClient().addOnUnBondCallBack(this);
        call = WearManager.getClient().unBondDevice();
    }

    public void removeCallBack(OnUnBondCallBack callBack) {
        callBacks.remove(callBack);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        finish();
    }

    private void finish() {
        unBondind = false;
        WearManager.getClient().removeOnUnBondCallBack(this);
    }

    @Override
    public void onUnBondState(int state) {
        // 404: the watch refused the confirm.
        if (state == 404) {
            finish();
        }
        for (OnUnBondCallBack c : callBacks) c.onUnBondState(state);
    }

    @Override
    public void onUnBondProgress(long id, long max, long position) {
        for (OnUnBondCallBack c : callBacks) c.onUnBondProgress(id, max, position);
    }

    @Override
    public void onUnBonded(LeResponse response) {
        finish();
        for (OnUnBondCallBack c : callBacks) c.onUnBonded(response);
    }

    @Override
    public void onUnBondFailed(int code, String msg) {
        finish();
        for (OnUnBondCallBack c : callBacks) c.onUnBondFailed(code, msg);
    }
}
