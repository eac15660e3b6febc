/*
 * Setters only store the title, list, start value and listener in fields; onViewHolder, run when
 * the dialog is created, reads them to fill the title and configure the wheel, so the title, start
 * value and wheel range are taken at that point. The wheel's adapter reads the copied list
 * directly. Confirm hands the dialog itself to the listener and does not close it, so the listener
 * decides whether to dismiss.
 */
package com.velrobex.watch.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;
import com.velrobex.watch.widgets.wheel.WheelAdapter;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of text values; confirm reports the value shown in the middle and its position.
 */
public class DataValuePicker extends BasicDialog {
    private final List<String> datas = new ArrayList<>();
    private String titleText;
    private String selectValue;
    private OnSelectItemListener onSelectItemListener;
    private WheelPicker wheelPicker;

    public DataValuePicker(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.data_value_picker;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.picker_title)).setText(titleText);
        wheelPicker = view.findViewById(R.id.picker_wheel);
        wheelPicker.setMinValue(0);
        // With an empty list the range becomes 0..0 rather than 0..-1; the adapter then yields ""
        // for position 0.
        wheelPicker.setMaxValue(Math.max(datas.size() - 1, 0));
        wheelPicker.setAdapter(new WheelAdapter() {
            @Override
            public String getValue(int position) {
                // Positions outside the list yield an empty string instead of throwing.
                return position < 0 || position >= datas.size() ? "" : datas.get(position);
            }

            @Override
            public int getPosition(String value) {
                int index = datas.indexOf(value);
                // indexOf returns -1 for an absent value and the clamp turns that into 0.
                return Math.max(index, 0);
            }

            @Override
            public String getTextWithMaximumLength() {
                // Longest entry by character count, the first one winning ties; empty when the
                // list is empty.
                String max = "";
                for (String s : datas) if (s.length() > max.length()) max = s;
                return max;
            }
        }, false);
        if (selectValue != null) wheelPicker.setValue(selectValue);
        view.findViewById(R.id.picker_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.picker_confirm).setOnClickListener(v -> {
            // The range check covers a position with no entry behind it, e.g. an empty list with
            // the wheel at 0: 0 < 0 fails, so confirm just dismisses.
            int position = wheelPicker.getCurrPosition();
            if (onSelectItemListener != null && position >= 0 && position < datas.size()) {
                onSelectItemListener.onSelectItem(this, datas.get(position), position);
            } else {
                dismiss();
            }
        });
    }

    public DataValuePicker setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * The list is copied, so the caller may refill its own list afterwards.
     */
    public DataValuePicker setDatas(List<String> datas) {
        this.datas.clear();
        if (datas != null) this.datas.addAll(datas);
        return this;
    }

    /**
     * The wheel starts on this value; an unknown value starts on the first row.
     */
    public DataValuePicker setSelectValue(String selectValue) {
        this.selectValue = selectValue;
        return this;
    }

    public DataValuePicker setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
        return this;
    }

    public interface OnSelectItemListener {
        void onSelectItem(DataValuePicker picker, String value, int position);
    }
}
