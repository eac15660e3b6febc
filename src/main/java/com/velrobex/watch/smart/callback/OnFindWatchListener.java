/*
 * Reports find-watch start or stop with a code, or a failure.
 */
package com.velrobex.watch.smart.callback;

/**
 * 查找手表状态监听
 */
public interface OnFindWatchListener {
    void findWatch(boolean isFinding, int code);

    void onFindFailed(int code, String msg);
}
