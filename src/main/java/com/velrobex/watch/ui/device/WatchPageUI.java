package com.velrobex.watch.ui.device;

import com.velrobex.watch.smart.ui.DevicePagerUI;

/**
 * 首页"手表"标签页：手表模块的设备页（DevicePagerUI）
 */
public class WatchPageUI extends DevicePagerUI {
}
