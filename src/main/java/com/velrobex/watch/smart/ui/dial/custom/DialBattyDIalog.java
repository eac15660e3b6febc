/*
 * Option dialog for the battery icon style. It inflates one row per BATTY_STYLE constant into the
 * list and marks the row whose code equals the preset style as selected. A tap passes the chosen
 * style and its label to the listener. This class does not dismiss after a choice; only the cancel
 * view is wired to dismiss.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

/**
 * @Description: 自定义表盘电量图标样式选择（无、黑色、白色）。
 */
public class DialBattyDIalog extends BasicDialog {
    /**
     * Code of the style to mark as selected. Set it before the dialog builds its view, because the
     * rows read it only when they are created.
     */
    private int battyStyle;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(DIAL.BATTY_STYLE style, String text);
    }

    public DialBattyDIalog(Context context) {
        super(context);
    }

    public DialBattyDIalog setBattyStyle(int battyStyle) {
        this.battyStyle = battyStyle;
        return this;
    }

    public DialBattyDIalog setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    @Override
    protected int setContainerView() {
        return R.layout.dial_batty_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        LinearLayout list = view.findViewById(R.id.listview);
        // 顺序与BATTY_STYLE的code一致
        int[] texts = {R.string.batty_none, R.string.batty_black, R.string.batty_white};
        for (DIAL.BATTY_STYLE style : DIAL.BATTY_STYLE.values()) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.dial_option_item, list, false);
            // The style's code indexes the label array, so a code outside 0..2 would throw
            // ArrayIndexOutOfBoundsException here.
            String text = getContext().getString(texts[style.getCode()]);
            item.setText(text);
            item.setSelected(style.getCode() == battyStyle);
            item.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(style, text);
                }
            });
            list.addView(item);
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
    }
}
