/*
 * Option dialog that lists question types from a string array resource and shows one of them as
 * selected. The index set before the view is built marks the starting item, and a negative index
 * marks none. A tap marks the tapped row and reports its label and position to the listener, if
 * one is set. When started, the window is made fully opaque with a light dim and sized to 44
 * percent of the screen height.
 */
package com.velrobex.watch.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.dialog.BasicOptionDialog;
import com.velrobex.watch.smart.dialog.OptionAdatpter;
import com.velrobex.watch.ui.R;

import java.util.Arrays;
import java.util.List;

public class QustionTypeDialog extends BasicOptionDialog {
    /**
     * Defaults to 0, so the first type is preselected unless setIndex gives another value.
     */
    private int index;
    private QustionAdapter optAdapter;
    private OnAccessItemListener onAccessItemListener;

    public QustionTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        optAdapter = new QustionAdapter(getContext());
        setAdapter(optAdapter);
        String[] lables = getContext().getResources().getStringArray(R.array.qustion_types);

        List<String> list = Arrays.asList(lables);
        optAdapter.setList(list);
        // setIndex only affects this starting selection if it is called before the view is built.
        if (index >= 0) optAdapter.selectItem(index, true);
        optAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The row is marked before the listener runs, so the dialog shows the choice even
                // when no listener is set.
                optAdapter.selectItem(position, true);
                if (onAccessItemListener != null) {
                    onAccessItemListener.onAccessItem((String) adapter.getItem(position), position);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0.15f;
        // For example, a 2000-pixel screen gives a 880-pixel window.
        params.height = (int) (getScreenHeight() * 0.44f);
        window.setAttributes(params);
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnAccessItemListener(OnAccessItemListener onAccessItemListener) {
        this.onAccessItemListener = onAccessItemListener;
    }

    /**
     * Fills the label text into each row; the base class's convert runs first, before the text is
     * set.
     */
    private class QustionAdapter extends OptionAdatpter<String> {
        public QustionAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            super.convert(holder, item);
            TextView textView = holder.findView(R.id.lableview);
            textView.setText(item);
        }
    }


    /**
     * Receives the tapped label and its position in the resource array.
     */
    public interface OnAccessItemListener {
        void onAccessItem(String content, int index);
    }
}
