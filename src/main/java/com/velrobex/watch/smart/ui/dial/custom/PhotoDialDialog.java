/*
 * Option dialog that reuses the battery-style dialog layout to list two picture sources. A tap
 * reports this dialog and the row's index to the listener, and closing is left to the listener or
 * the cancel view.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

/**
 * @Description: 表盘背景来源选择：0 拍照，1 相册。
 */
public class PhotoDialDialog extends BasicDialog {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Dialog dialog, int position);
    }

    public PhotoDialDialog(Context context) {
        super(context);
    }

    public PhotoDialDialog setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    @Override
    protected int setContainerView() {
        // Same layout as the battery-style dialog, so it must provide the listview and cancel_tv
        // ids used below.
        return R.layout.dial_batty_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        LinearLayout list = view.findViewById(R.id.listview);
        int[] texts = {R.string.dial_photo_camera, R.string.dial_photo_album};
        for (int i = 0; i < texts.length; i++) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.dial_option_item, list, false);
            item.setText(texts[i]);
            // Copied into a final local so each click lambda keeps its own index: 0 for the first
            // row and 1 for the second.
            final int position = i;
            item.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(PhotoDialDialog.this, position);
                }
            });
            list.addView(item);
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
    }
}
