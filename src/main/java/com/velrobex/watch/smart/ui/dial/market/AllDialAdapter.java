/*
 * Grid adapter for market dials with load-more paging. Each cell shows the dial name in Chinese or
 * English according to the device locale, a price line, and the preview image loaded by Glide.
 * setRect swaps the placeholder between the rectangular and round images and applies only to cells
 * bound after the call.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.watch.dial.DialRows;

import java.util.Locale;

/**
 * @Description: 全部表盘（网格，分页加载）
 */
public class AllDialAdapter extends BaseQuickAdapter<DialRows, BaseViewHolder> implements LoadMoreModule {
    private final Locale locale;
    private final String freaddown;
    private int defImg = R.drawable.dial_circimg_def;

    public AllDialAdapter(Context context) {
        super(R.layout.market_hor_item_view);
        freaddown = context.getResources().getString(R.string.free_download);
        // The locale is read once at construction, so a later language change is seen only by a
        // new adapter.
        locale = context.getResources().getConfiguration().locale;
    }

    public void setRect(boolean isRect) {
        defImg = isRect ? R.drawable.dial_rect_def_img : R.drawable.dial_circimg_def;
    }

    @Override
    protected void convert(BaseViewHolder helper, DialRows item) {
        ImageView dialImg = helper.findView(R.id.dial_img);
        TextView dialNameTv = helper.findView(R.id.dial_name);
        TextView priceTv = helper.findView(R.id.dial_price);
        dialNameTv.setText("zh".equals(locale.getLanguage()) ? item.getWatchname() : item.getWatchnameen());
        // Pay type 0 shows the free-download text; any other type puts a currency sign before the
        // price, e.g. price 3 gives the sign followed by 3.
        priceTv.setText(item.getPaytype() == 0 ? freaddown : "\uffe5" + item.getPrice());
        Glide.with(getContext()).load(item.getPicurl()).placeholder(defImg).error(defImg).into(dialImg);
    }
}
