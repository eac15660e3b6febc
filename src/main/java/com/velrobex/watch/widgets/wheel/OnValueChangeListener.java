package com.velrobex.watch.widgets.wheel;

/**
 * Called when the user moves a WheelPicker to another row; index is the new position.
 */
public interface OnValueChangeListener {
    void onValueChange(WheelPicker picker, String oldVal, String newVal, int index);
}
