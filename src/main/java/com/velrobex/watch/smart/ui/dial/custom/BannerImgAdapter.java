/*
 * Supplies the pages of an image carousel. Each page is a bare ImageView that fills its parent and
 * is cropped from the centre, wrapped in a holder that exposes it to subclasses for binding item
 * type T.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * @Description: 表盘市场顶部轮播图，图片由子类在onBindView里加载。
 */
public abstract class BannerImgAdapter<T> extends BannerAdapter<T, BannerImgAdapter.BannerImgHolder> {

    public BannerImgAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public BannerImgHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Match-parent on both axes makes each page cover the whole carousel area.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImgHolder(imageView);
    }

    public static class BannerImgHolder extends RecyclerView.ViewHolder {
        /**
         * The same view as the holder's itemView, typed as ImageView so binding code needs no
         * cast.
         */
        public ImageView imageView;

        public BannerImgHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
