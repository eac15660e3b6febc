/*
 * Lets the user type a custom value for the target type already chosen, checks it and passes a new
 * TargetItem to the listener. Type, title and keyboard come from targetItem when the view is built
 * in onViewHolder, so setTargetItem must be called before that; without it the dialog acts as type
 * 2. Confirm does not dismiss the dialog, so the listener decides when to close it, while cancel
 * just dismisses.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.train.TargetItem;
import com.velrobex.watch.widgets.dialog.BasicDialog;

/**
 * 自定义目标值：输入目标数值（距离 km、卡路里 kcal、时间 分钟），类型沿用 TargetDialog 选中的类型
 */
public class TargetCusDialog extends BasicDialog {
    private TargetItem targetItem;
    private OnTargeEditListener onTargeEditListener;
    private EditText valueView;

    public TargetCusDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.train_target_cus_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.train_cus_title);
        valueView = view.findViewById(R.id.train_cus_value);
        int type = targetItem == null ? 2 : targetItem.getType();
        // Type is clamped to 0..2 and mirrored into the label array, so type 0 picks labels[2] and
        // type 2 picks labels[0].
        String[] labels = getContext().getResources().getStringArray(R.array.target_lbale_arr);
        // labels: 0 time, 1 calories, 2 distance; types: 2 time, 1 calories, 0 distance
        titleView.setText(labels[2 - Math.max(0, Math.min(2, type))]);
        // Only type 0 allows a decimal point; the other types take whole numbers.
        valueView.setInputType(type == 0 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
        view.findViewById(R.id.train_cus_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.train_cus_confirm).setOnClickListener(v -> {
            float value;
            try {
                // Blank or unparsable text counts as 0 and is rejected below along with negative
                // values; the error shows on the field and the dialog stays open.
                value = Float.parseFloat(valueView.getText().toString().trim());
            } catch (NumberFormatException e) {
                value = 0;
            }
            if (value <= 0) {
                valueView.setError(getContext().getString(R.string.train_cus_hint));
                return;
            }
            // The label keeps the text as typed, so "5.50" gives value 5.5 but label "5.50".
            TargetItem target = new TargetItem(type, value);
            target.setLable(valueView.getText().toString().trim());
            // Keeps the selectIndex of the item being edited; with no item it stays 0.
            if (targetItem != null) {
                target.setSelectIndex(targetItem.getSelectIndex());
            }
            if (onTargeEditListener != null) {
                onTargeEditListener.onTargetEdit(TargetCusDialog.this, target);
            }
        });
    }

    public TargetCusDialog setTargetItem(TargetItem targetItem) {
        this.targetItem = targetItem;
        return this;
    }

    public TargetCusDialog setOnTargeEditListener(OnTargeEditListener listener) {
        this.onTargeEditListener = listener;
        return this;
    }

    public interface OnTargeEditListener {
        void onTargetEdit(Dialog dialog, TargetItem target);
    }
}
