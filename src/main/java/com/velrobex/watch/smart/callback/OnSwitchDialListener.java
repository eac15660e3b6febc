/*
 * Told when the watch's current dial changes, with the device.
 */
package com.velrobex.watch.smart.callback;

import com.alvivik.wear.model.WearDevice;

/**
 * 当前表盘切换监听
 */
public interface OnSwitchDialListener {
    void onSwitchDail(WearDevice device);
}
