/*
 * Shows a dialog with a title and two wheels whose positions equal their values: 0 to 23 for hours
 * and 0 to 59 for minutes, each shown as two digits. The fluent setters store the title, start
 * values and callback, which onViewHolder reads when it builds the view, so they take effect only
 * if set before that. Confirm passes the current wheel positions to the callback and leaves
 * dismissal to it; with no callback, confirm just closes the dialog.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.wheel.WheelAdapter;
import com.velrobex.watch.widgets.wheel.WheelPicker;

/**
 * 睡眠时间选择: an hour wheel (00..23) and a minute wheel (00..59); confirm reports both.
 */
public class SleepTimePicker extends BasicDialog {
    private String titletext;
    private int hour;
    private int minute;
    private OnTimeItemClickCallBack onTimeItemClickCallBack;
    private WheelPicker hourPicker, minutePicker;

    public SleepTimePicker(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.sleep_time_picker_health;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.slp_picker_title)).setText(titletext);
        hourPicker = view.findViewById(R.id.slp_picker_hour);
        minutePicker = view.findViewById(R.id.slp_picker_minute);
        setWheel(hourPicker, 24, hour);
        setWheel(minutePicker, 60, minute);
        view.findViewById(R.id.slp_picker_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.slp_picker_confirm).setOnClickListener(v -> {
            if (onTimeItemClickCallBack != null) {
                // The dialog stays open here; the callback receives it so it can dismiss it
                // itself.
                onTimeItemClickCallBack.onTimeItem(this, hourPicker.getCurrPosition(), minutePicker.getCurrPosition());
            } else {
                dismiss();
            }
        });
    }

    /**
     * Configures one wheel for the values 0 to count-1 and selects value after clamping it, so
     * setHour(25) shows 23 and setMinute(-3) shows 00.
     */
    private static void setWheel(WheelPicker picker, int count, int value) {
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setAdapter(new WheelAdapter() {
            @Override
            public String getValue(int position) {
                // Out-of-range positions render as an empty label instead of a number.
                return position < 0 || position >= count ? "" : String.format("%02d", position);
            }

            @Override
            public int getPosition(String v) {
                try {
                    // Parses a label back to its position, clamped to the range, so "07" gives 7;
                    // text that cannot be parsed falls back to 0.
                    return Math.max(0, Math.min(count - 1, Integer.parseInt(v)));
                } catch (NumberFormatException e) {
                    return 0;
                }
            }

            @Override
            public String getTextWithMaximumLength() {
                // Two zeros give the width of the widest label, since every label has two digits.
                return "00";
            }
        }, false);
        picker.setValue(String.format("%02d", Math.max(0, Math.min(count - 1, value))));
    }

    public SleepTimePicker setTitletext(String titletext) {
        this.titletext = titletext;
        return this;
    }

    public SleepTimePicker setHour(int hour) {
        this.hour = hour;
        return this;
    }

    public SleepTimePicker setMinute(int minute) {
        this.minute = minute;
        return this;
    }

    public SleepTimePicker setOnTimeItemClickCallBack(OnTimeItemClickCallBack onTimeItemClickCallBack) {
        this.onTimeItemClickCallBack = onTimeItemClickCallBack;
        return this;
    }

    public interface OnTimeItemClickCallBack {
        void onTimeItem(SleepTimePicker dialog, int hour, int minute);
    }
}
