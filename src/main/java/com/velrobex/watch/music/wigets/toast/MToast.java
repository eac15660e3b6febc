package com.velrobex.watch.music.wigets.toast;

import com.velrobex.watch.widgets.toast.FToast;

/**
 * 音乐模块的提示，与 FToast 相同
 */
public class MToast extends FToast {
}
