package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.train.TargetItem;
import com.velrobex.watch.widgets.dialog.BasicDialog;

/**
 * 自定义运动目标：输入目标数值，类型沿用传入的目标（距离、卡路里、时间）。空或 0 不确认。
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
        return R.layout.target_cus_dialog_start;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.target_cus_title_start);
        valueView = view.findViewById(R.id.target_cus_value_start);
        if (targetItem != null && targetItem.getLable() != null) {
            titleView.setText(targetItem.getLable());
        }
        view.findViewById(R.id.target_cus_cancel_start).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.target_cus_confirm_start).setOnClickListener(v -> {
            String text = valueView.getText().toString().trim();
            float value = TextUtils.isEmpty(text) ? 0 : Float.parseFloat(text);
            if (value <= 0) {
                return;
            }
            int type = targetItem == null ? 0 : targetItem.getType();
            TargetItem target = new TargetItem(type, value);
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
