/*
 * LinearLayoutManager whose vertical scrolling can be turned off with setScrollEnabled, and whose
 * layout pass catches IndexOutOfBoundsException and prints it instead of letting it propagate.
 */
package com.velrobex.watch.smart.aigcview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天列表的布局管理: 可关闭竖向滚动; 数据变化时的越界异常只记录不抛出
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scrolling is on by default.
     */
    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: when disabled, a vertical layout does not scroll either.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
