/*
 * Keeps the picked image paths in a synchronized list and shows them in a four-column grid,
 * followed by an add cell while adding is allowed. Each change rebuilds the adapter list from a
 * copy of the paths plus the ADD marker. Changes from addImgData and unEnableAdd are posted, so
 * the rebuild runs on the view's thread. Taps on the add cell and on a delete icon are passed to
 * the host through OnClickItemListener.
 */
package com.velrobex.watch.ui.message;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 意见反馈的图片列表：已选图片（可删除）后面跟一个添加格子，unEnableAdd 后不再显示添加格子。
 * addImgData 可在任意线程调用，列表在主线程刷新
 */
public class ImgListView extends RecyclerView {
    /**
     * Marker item for the add cell; convert and the click handler tell it apart from paths by
     * equals.
     */
    private static final String ADD = "";
    private final List<String> images = Collections.synchronizedList(new ArrayList<>());
    private final ImgAdapter adapter = new ImgAdapter();
    private boolean enableAdd = true;
    private OnClickItemListener onClickItemListener;

    public ImgListView(Context context) {
        this(context, null);
    }

    public ImgListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(adapter);
        // Registers the delete icon so its taps go to the child click listener instead of the item
        // click listener.
        adapter.addChildClickViewIds(R.id.img_item_del);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Taps on image cells do nothing; only the add cell calls onAddItem.
            if (ADD.equals(adapter.getItem(position)) && onClickItemListener != null) {
                onClickItemListener.onAddItem();
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // Removes by value, so with duplicate paths the first equal one goes. Adding is
            // re-enabled here, so a grid closed by unEnableAdd shows the add cell again after any
            // delete.
            images.remove(adapter.getItem(position));
            enableAdd = true;
            refresh();
            if (onClickItemListener != null) onClickItemListener.onRemoveItem();
        });
        refresh();
    }

    public void addImgData(String path) {
        images.add(path);
        post(this::refresh);
    }

    public List<String> getDataImges() {
        // Returns a separate snapshot, so refresh and callers work on their own list rather than
        // the shared one.
        return new ArrayList<>(images);
    }

    public void unEnableAdd() {
        enableAdd = false;
        post(this::refresh);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    private void refresh() {
        List<String> items = getDataImges();
        // Appended to the copy only, so the marker never enters images or what getDataImges
        // returns.
        if (enableAdd) items.add(ADD);
        adapter.setList(items);
    }

    private static class ImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        ImgAdapter() {
            super(R.layout.img_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            ImageView imageView = holder.getView(R.id.img_item_pic);
            boolean add = ADD.equals(item);
            if (add) {
                imageView.setImageResource(R.drawable.ic_img_add);
            } else {
                // Decodes the full file on the main thread each time the cell is bound.
                imageView.setImageBitmap(BitmapFactory.decodeFile(item));
            }
            holder.setGone(R.id.img_item_del, add);
        }
    }

    public interface OnClickItemListener {
        void onAddItem();

        void onRemoveItem();
    }
}
