/*
 * Horizontal list that shows every FONT_COLOR constant as a filled circle with a thin grey rim.
 * The private adapter holds the selection as a colour code. setSelectColor stores the code and
 * rebinds all rows so that only the matching row shows the border. Clicks go straight to the
 * caller's listener, which decides what to select.
 */
package com.velrobex.watch.smart.ui.dial.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.DIAL;

import java.util.Arrays;

/**
 * @Description: 字体颜色选择，一排圆点，选中的带边框。
 */
public class FontColorGroup extends RecyclerView {
    private final ColorAdapter adapter = new ColorAdapter();

    public FontColorGroup(Context context) {
        this(context, null);
    }

    public FontColorGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        // The list is fixed at construction from the enum, so row positions follow the enum's
        // declaration order.
        adapter.setList(Arrays.asList(DIAL.FONT_COLOR.values()));
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setSelectColor(int colorCode) {
        adapter.selectCode = colorCode;
        adapter.notifyDataSetChanged();
    }

    private static class ColorAdapter extends BaseQuickAdapter<DIAL.FONT_COLOR, BaseViewHolder> {
        /**
         * -1 matches no colour, so no row is outlined until a code is set.
         */
        private int selectCode = -1;

        ColorAdapter() {
            super(R.layout.dial_color_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, DIAL.FONT_COLOR item) {
            BorderImageView colorView = holder.findView(R.id.color_view);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor(item.getColor()));
            dot.setStroke(1, Color.parseColor("#CCCCCC"));
            colorView.setImageDrawable(dot);
            // A radius of 0 makes BorderImageView use half the shorter side, so the selection
            // outline is a circle around the dot.
            colorView.setBorderRadius(0);
            colorView.setShowBorder(item.getCode() == selectCode);
            // Needed because setShowBorder only stores the flag and does not redraw.
            colorView.postInvalidate();
        }
    }
}
