/*
 * Lets the user pick a heart rate range with two linked wheels. The first wheel picks a kind from
 * a string array; the second picks a rate label built from a unit format. The first wheel's choice
 * decides whether the second wheel holds the higher set (170 to 200) or the lower set (30 to 60),
 * swapped through the shared tempItems list. An optional default RangeItem preselects both wheels.
 * Confirm reports a new RangeItem carrying the kind and the rate to an OnSelectItemListener.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.wheel.OnValueChangeListener;
import com.velrobex.watch.widgets.wheel.WheelAdapter;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class HeartRangePicker extends BasicDialog {
    private WheelPicker wheelPicker1, wheelPicker2;
    private TextView cancelView, confirmView, titleView;
    private CharSequence titleText;
    private ItemsAdapter item1Adapter, item2Adapter;
    private List<RangeItem> lowerItems;
    /**
     * tempItems is the list the second wheel currently shows, and confirm indexes into it.
     * rangItemer backs the first wheel. highterItems and lowerItems are the two sets copied into
     * tempItems.
     */
    private List<RangeItem> tempItems = new ArrayList<>(), rangItemer, highterItems;
    /**
     * Must be set before the dialog is built; only its type, value and two labels are read.
     */
    private RangeItem defultItem;
    private DialogInterface.OnClickListener onCancelListener;
    private OnSelectItemListener onSelectItemListener;

    public HeartRangePicker(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.heart_picker_view;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.heart_title);
        wheelPicker1 = view.findViewById(R.id.picker_item1);
        wheelPicker2 = view.findViewById(R.id.picker_item2);
        cancelView = view.findViewById(R.id.heart_cancel);
        confirmView = view.findViewById(R.id.heart_confirm);
        titleView.setText(titleText);
        String[] lable1s = getContext().getResources().getStringArray(R.array.heart_range1);
        rangItemer = new ArrayList<>();
        for (int i = 0; i < lable1s.length; i++) {
            // Values count down from 1: index 0 gets 1, index 1 gets 0, index 2 gets -1. Only
            // value 1 selects the higher set later.
            RangeItem rangeItem = new RangeItem(1 - i, lable1s[i]);
            rangItemer.add(rangeItem);
        }
        item1Adapter = new ItemsAdapter(rangItemer);
        wheelPicker1.setAdapter(item1Adapter, false);
        String unitFmt = getContext().getString(R.string.heart_rang_unit);
        lowerItems = new ArrayList<>();
        highterItems = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Produces 170, 180, 190 and 200, each labelled by the unit format with the number
            // passed as a string.
            int value = 170 + (i * 10);
            String valueStr = String.format(unitFmt, value + "");
            RangeItem rangeItem = new RangeItem(value, valueStr);
            highterItems.add(rangeItem);
        }
        for (int i = 0; i < 4; i++) {
            // Produces 30, 40, 50 and 60 for the lower set.
            int value = 30 + (i * 10);
            String valueStr = String.format(unitFmt, value + "");
            RangeItem rangeItem = new RangeItem(value, valueStr);
            lowerItems.add(rangeItem);
        }
        tempItems.clear();
        tempItems.addAll(highterItems);
        // The second wheel starts with the higher set, which matches value 1 at index 0 of the
        // first wheel.
        wheelPicker2.setMaxValue(tempItems.size() - 1);
        wheelPicker2.setMinValue(0);
        item2Adapter = new ItemsAdapter(tempItems);
        wheelPicker2.setAdapter(item2Adapter, false);
        if (defultItem != null) {
            // A default with type 0 and a positive value, such as type 0 and value 40, means the
            // lower set. Type 1, or a value of 0, keeps the higher set. The adapter holds its own
            // copy, so setDatas is required after tempItems changes.
            if (defultItem.getType() == 0 && defultItem.getValue() > 0) {
                tempItems.clear();
                tempItems.addAll(lowerItems);
                wheelPicker2.setMaxValue(tempItems.size() - 1);
                item2Adapter.setDatas(tempItems);
                item2Adapter.notifyDataSetChanged();
            }
            // Positions are given as label strings, matching the valueUnit texts that a confirmed
            // RangeItem carries in lable1 and lable2.
            wheelPicker1.setValue(defultItem.getLable1());
            wheelPicker2.setValue(defultItem.getLable2());
        }
        wheelPicker1.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(WheelPicker picker, String oldVal, String newVal, int index) {
                // Uses the index rather than newVal. tempItems is refilled in place, so confirm
                // reads the same list the adapter was just given.
                RangeItem selectedItem = rangItemer.get(index);
                tempItems.clear();
                tempItems.addAll(selectedItem.getValue() == 1 ? highterItems : lowerItems);
                wheelPicker2.setMaxValue(tempItems.size() - 1);
                item2Adapter.setDatas(tempItems);
                item2Adapter.notifyDataSetChanged();
            }
        });
        cancelView.setOnClickListener(v -> {
            if (onCancelListener != null) {
                // Passes which 1 to the listener; without a listener, the dialog just closes.
                onCancelListener.onClick(this, 1);
            } else {
                dismiss();
            }
        });
        confirmView.setOnClickListener(v -> {
            int position1 = wheelPicker1.getCurrPosition();
            int position2 = wheelPicker2.getCurrPosition();
            // item1's value (1 for the higher set, 0 or below otherwise) becomes the type, and
            // item2's rate becomes the value via the two-int constructor. For example, index 0 and
            // 180 give type 1 and value 180. The labels keep the display texts, so the result can
            // be passed back to setRangeItem.
            RangeItem item1 = rangItemer.get(position1);
            RangeItem item2 = tempItems.get(position2);
            RangeItem rangeItem = new RangeItem(item1.getValue(), item2.getValue());
            rangeItem.setLable1(item1.getValueUnit());
            rangeItem.setLable2(item2.getValueUnit());
            // The dialog is not dismissed here; the listener receives it.
            if (onSelectItemListener != null) onSelectItemListener.onSelectItem(this, rangeItem);
        });
    }

    public HeartRangePicker setRangeItem(RangeItem rangeItem) {
        this.defultItem = rangeItem;
        return this;
    }

    public HeartRangePicker setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        return this;
    }

    public HeartRangePicker setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public HeartRangePicker setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
        return this;
    }

    /**
     * Wheel adapter over a private copy of a RangeItem list that shows each item's valueUnit text.
     */
    private class ItemsAdapter extends WheelAdapter {
        private List<RangeItem> datas = new ArrayList<>();

        public ItemsAdapter(List<RangeItem> datas) {
            this.datas.addAll(datas);
        }

        public void setDatas(List<RangeItem> datas) {
            this.datas.clear();
            this.datas.addAll(datas);
        }

        @Override
        public String getValue(int position) {
            // Out-of-range positions return an empty string instead of throwing.
            if (position < 0 || position >= datas.size()) return "";
            RangeItem rangeItem = datas.get(position);
            return rangeItem.getValueUnit();
        }

        @Override
        public int getPosition(String value) {
            // Returns the first item whose text equals value, or 0 if none does. For an empty
            // list, the clamps turn -1 into 0 and then back into -1.
            int position = -1;
            for (int i = 0; i < datas.size(); i++) {
                RangeItem rangeItem = datas.get(i);
                if (rangeItem.getValueUnit().equals(value)) {
                    position = i;
                    break;
                }
            }
            if (position < 0) position = 0;
            if (position >= datas.size()) position = datas.size() - 1;
            return position;
        }

        @Override
        public String getTextWithMaximumLength() {
            // Returns a fixed string whatever the current data is.
            return "200次/分钟";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width less 72dp.
        lp.width = (int) (getScreenWidth() - dp2px(72f));
        window.setAttributes(lp);
    }

    public interface OnSelectItemListener {
        void onSelectItem(Dialog dialog, RangeItem item);
    }

    /**
     * type and value hold the chosen kind and rate, valueUnit holds a wheel item's text, and
     * lable1 and lable2 hold the two display texts restored into the wheels.
     */
    public static class RangeItem {
        private int type;
        private int value;
        private String valueUnit, lable1, lable2;

        public RangeItem() {

        }

        public RangeItem(int type, int value) {
            this.type = type;
            this.value = value;
        }

        /**
         * Wheel item constructor; type stays at its default of 0.
         */
        public RangeItem(int value, String unitStr) {
            this.value = value;
            this.valueUnit = unitStr;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getValueUnit() {
            return valueUnit;
        }

        public void setValueUnit(String valueUnit) {
            this.valueUnit = valueUnit;
        }

        public String getLable1() {
            return lable1;
        }

        public void setLable1(String lable1) {
            this.lable1 = lable1;
        }

        public String getLable2() {
            return lable2;
        }

        public void setLable2(String lable2) {
            this.lable2 = lable2;
        }
    }
}
