/*
 * Gives every message row the same left and right inset, and spaces rows vertically without
 * doubling the gap.
 */
package com.velrobex.watch.ui.message;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 消息列表间距：左右 horizontal，项之间 vertical
 */
public class MsgDecorationItem extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public MsgDecorationItem(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontal;
        outRect.right = horizontal;
        // Only the first row gets a top gap, but every row gets a bottom gap. With vertical 10 the
        // list starts 10 below its top and neighbouring rows are 10 apart, not 20.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? vertical : 0;
        outRect.bottom = vertical;
    }
}
