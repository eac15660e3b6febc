package com.velrobex.watch.widgets.wheel;

/**
 * Texts of a WheelPicker's rows. The picker's min and max values bound the positions asked for.
 */
public abstract class WheelAdapter {
    private WheelPicker picker;

    /**
     * Text of the row at position.
     */
    public abstract String getValue(int position);

    /**
     * Position of the row showing value.
     */
    public abstract int getPosition(String value);

    /**
     * Widest text, used to measure the wheel.
     */
    public abstract String getTextWithMaximumLength();

    void attach(WheelPicker picker) {
        this.picker = picker;
    }

    /**
     * Redraws the attached wheel after the data changed.
     */
    public void notifyDataSetChanged() {
        if (picker != null) {
            picker.onDataChanged();
        }
    }
}
