/*
 * Three-column grid of the watch's dials. Each cell shows the dial image and its watch id as the
 * name, and the delete icon is always hidden. The private adapter keeps the selection as a watch
 * id rather than a position, so it still applies after a new data list is set. setSelectWatchid
 * rebinds all cells to move the outline, and scrollToWatchid scrolls to the first cell with that
 * id.
 */
package com.velrobex.watch.smart.ui.dial.my;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.view.BorderImageView;
import com.bralelio.net.model.watch.dial.MDialBean;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

/**
 * @Description: W3手表内置表盘列表（3列），当前表盘带边框。
 */
public class W3DailListView extends RecyclerView {
    private final W3DialAdapter adapter = new W3DialAdapter();
    private WearDevice wearDevice;

    public W3DailListView(Context context) {
        this(context, null);
    }

    public W3DailListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setDatas(List<MDialBean> data) {
        adapter.setList(data);
    }

    public void setWeaDevice(WearDevice device) {
        this.wearDevice = device;
    }

    public int getSelectWatchid() {
        return adapter.selectId;
    }

    public void setSelectWatchid(int watchid) {
        adapter.selectId = watchid;
        adapter.notifyDataSetChanged();
    }

    public void scrollToWatchid(int watchid) {
        List<MDialBean> data = adapter.getData();
        // The scan stops at the first match; an id that is not in the list leaves the scroll
        // position unchanged.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getWatchid() == watchid) {
                scrollToPosition(i);
                return;
            }
        }
    }

    private static class W3DialAdapter extends BaseQuickAdapter<MDialBean, BaseViewHolder> {
        /**
         * -1 until set, so at first no cell is outlined.
         */
        private int selectId = -1;

        W3DialAdapter() {
            super(R.layout.my_dial_item_view);
        }

        @Override
        protected void convert(BaseViewHolder holder, MDialBean item) {
            BorderImageView img = holder.findView(R.id.dial_imgview);
            holder.setText(R.id.nameview, String.valueOf(item.getWatchid()));
            holder.setGone(R.id.del_icon, true);
            // The border radius is left at 0, so the outline is a circle sized to half the shorter
            // side.
            img.setShowBorder(item.getWatchid() == selectId);
            Glide.with(getContext()).load(item.getDial_img())
                    .placeholder(R.drawable.dial_circimg_def).error(R.drawable.dial_circimg_def).into(img);
            // A redraw is needed because setShowBorder does not invalidate by itself.
            img.postInvalidate();
        }
    }
}
