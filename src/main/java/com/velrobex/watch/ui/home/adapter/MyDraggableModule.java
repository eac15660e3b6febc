package com.velrobex.watch.ui.home.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;

/**
 * 卡片拖动: cards move by long press across the "hidden" header (which is how a card is shown or
 * hidden); the header and the placeholders themselves never move.
 */
public class MyDraggableModule extends BaseDraggableModule {

    public MyDraggableModule(BaseQuickAdapter<?, ?> adapter) {
        super(adapter);
        setDragEnabled(true);
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getItemViewType();
        if (from == 3 || from == 4 || target.getItemViewType() == 4) {
            return;
        }
        super.onItemDragMoving(source, target);
    }
}
