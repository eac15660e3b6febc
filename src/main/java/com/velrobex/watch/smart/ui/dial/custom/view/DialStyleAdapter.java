/*
 * List adapter of time-style previews. Each row renders its DialStyle in a preview view with
 * radius 12 and shows the check image only on the row at the selected position. Selection is by
 * position, while findIndex matches by watch style, so a caller can map a style to a position
 * before selecting it.
 */
package com.velrobex.watch.smart.ui.dial.custom.view;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;

import java.util.List;

/**
 * @Description: 自定义表盘时间样式列表，每项是一个小的表盘预览。
 */
public class DialStyleAdapter extends BaseQuickAdapter<DialStyle, BaseViewHolder> {
    private int selectIndex = -1;

    public DialStyleAdapter(Context context) {
        super(R.layout.dial_style_item);
    }

    public void setSelectItem(int position) {
        this.selectIndex = position;
        // Every row is rebound, because both the old and the new selected rows must change.
        notifyDataSetChanged();
    }

    /**
     * 按时间样式查找，找不到返回-1
     */
    public int findIndex(DialStyle style) {
        List<DialStyle> list = getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getWatchstyle() == style.getWatchstyle()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, DialStyle style) {
        DialStyleView styleView = holder.findView(R.id.style_view);
        styleView.setRadius(12);
        styleView.setWatchStyle(style);
        holder.setVisible(R.id.sele_img, holder.getBindingAdapterPosition() == selectIndex);
    }
}
