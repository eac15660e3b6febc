/*
 * Bottom dialog offering two fixed choices in a RecyclerView: camera at position 0 and album at
 * position 1. setCancelText and setOnItemClickListener only store fields, and onViewHolder copies
 * them into the views. Call both setters before onViewHolder runs, because later calls do not
 * reach views that are already built.
 */
package com.velrobex.watch.mine.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

import java.util.Arrays;

/**
 * 选取图片的底部弹窗：位置 0 拍照，位置 1 从相册选取；取消文字为空时不显示取消按钮
 */
public class TakeImageDialog extends BasicDialog {
    private String cancelText;
    private OnItemClickListener onItemClickListener;

    public TakeImageDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.take_image_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        RecyclerView listView = view.findViewById(R.id.take_img_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.take_image_item) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                holder.setText(R.id.take_img_text, item);
            }
        };
        // The order of this list fixes the positions the click listener sees: 0 is camera, 1 is
        // album.
        adapter.setList(Arrays.asList(getContext().getString(R.string.take_img_camera), getContext().getString(R.string.take_img_album)));
        // The listener is read from the field at this moment. A later setOnItemClickListener call
        // does not reach this adapter, and a null field leaves the rows without a click handler.
        adapter.setOnItemClickListener(onItemClickListener);
        listView.setAdapter(adapter);
        TextView cancelView = view.findViewById(R.id.take_img_cancel);
        // A null or empty cancel text hides the cancel button.
        cancelView.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        cancelView.setText(cancelText);
        // Cancel only dismisses the dialog; no item click is delivered.
        cancelView.setOnClickListener(v -> dismiss());
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
