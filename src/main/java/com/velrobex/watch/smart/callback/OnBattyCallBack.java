/*
 * Receives the watch battery level as an int.
 */
package com.velrobex.watch.smart.callback;

/**
 * 手表电量监听
 */
public interface OnBattyCallBack {
    void onBatty(int batty);
}
