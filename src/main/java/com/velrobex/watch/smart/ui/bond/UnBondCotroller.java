/*
 * Keeps one process-wide flag that says whether an unbind is under way, updated from the wear
 * client's unbind callbacks. The single instance registers itself as a listener when it is first
 * created, so the flag follows only events that arrive after the first instance() call.
 */
package com.velrobex.watch.smart.ui.bond;

import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;

/**
 * 解绑状态：从解绑流程开始（onUnBondState）到解绑完成或失败为"正在解绑"
 */
public final class UnBondCotroller implements OnUnBondCallBack {
    private static volatile UnBondCotroller instance;
    /**
     * True from the first state or progress event until success or failure; a request to unbind
     * does not set it on its own.
     */
    private volatile boolean unBonding;

    private UnBondCotroller() {
        WearManager.getClient().addOnUnBondCallBack(this);
    }

    public static UnBondCotroller instance() {
        if (instance == null) {
            synchronized (UnBondCotroller.class) {
                if (instance == null) {
                    instance = new UnBondCotroller();
                }
            }
        }
        return instance;
    }

    public boolean isUnBondind() {
        return unBonding;
    }

    @Override
    public void onUnBondState(int state) {
        unBonding = true;
    }

    @Override
    public void onUnBondProgress(long id, long max, long position) {
        unBonding = true;
    }

    @Override
    public void onUnBonded(LeResponse response) {
        unBonding = false;
    }

    @Override
    public void onUnBondFailed(int code, String msg) {
        unBonding = false;
    }
}
