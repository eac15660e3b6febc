/*
 * Builds a vertical list with an image banner as its header and one dial group per row, each row
 * holding its own horizontal list of children. Construction builds the row adapter and attaches
 * the banner header. It then requests banner data through the SDK with this view as callback, so
 * onSuccess fills the banner later. setDatas sets the watch shape on the row adapter before
 * replacing the list, so new rows bind with the matching placeholder. Taps on a group's more text
 * and on a child item both reach one OnItemClickCallBack, with a null child for the more text.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.dial.custom.BannerImgAdapter;
import com.velrobex.watch.smart.ui.dial.custom.BannerIndicator;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.dial.DialBanner;
import com.bralelio.net.model.watch.dial.TList;
import com.bralelio.net.model.watch.dial.TListChild;
import com.bralelio.net.request.OnRequestCallBack;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 市场 头部banner  竖直线性列表
 */
public class MarketVListView extends RecyclerView implements OnRequestCallBack<List<DialBanner>> {

    private Banner banner;
    private BannerImgAdapter bannerAdapter;
    private VDialAdapter dialAdapter;
    private Locale locale;

    public MarketVListView(Context context) {
        super(context);
        initView(context);
    }

    public MarketVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarketVListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Read once and used by isZh when each group label is bound.
        locale=getResources().getConfiguration().locale;
        dialAdapter=new VDialAdapter();
        LinearLayoutManager veticalAdapter=new LinearLayoutManager(context);
        veticalAdapter.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(veticalAdapter);
        // Inflated with a null root and handed to the adapter as a header, so it sits above all
        // group rows.
        View headerView = LayoutInflater.from(context).inflate(R.layout.dial_banner_view, null);
        banner = headerView.findViewById(R.id.banner);
        dialAdapter.setHeaderView(headerView);
        setAdapter(dialAdapter);
        // Starts with an empty list; images appear only once banner data is passed to
        // setBannerDatas.
        bannerAdapter = new BannerImgAdapter<DialBanner>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImgHolder holder, DialBanner data, int position, int size) {
                Glide.with(holder.imageView).load(data.getPicurl()).into(holder.imageView);
            }
        };
        banner.setAdapter(bannerAdapter).setIndicator(new BannerIndicator(context));
        // Runs in every constructor, so banner loading starts as soon as the view exists.
        NineSDK.watch().getDialBanner(this);

    }

    public void setBannerDatas(List<DialBanner> dialBanners){
        bannerAdapter.setDatas(dialBanners);
    }

    public void setDatas(List<TList> tLists){
        // The shape is checked each time data is set, not at construction.
        boolean irect=WearManager.isW5Watch();
        dialAdapter.setRect(irect);
        dialAdapter.setList(tLists);
    }


    @Override
    public void onSuccess(List<DialBanner> data) {
        setBannerDatas(data);
    }

    @Override
    public void onFailed(int code, Throwable throwable) {

    }

    public void setItemClickCallBack(OnItemClickCallBack itemClickCallBack){
        dialAdapter.setItemClickCallBack(itemClickCallBack);
    }

    public void setBannerListener(OnBannerListener<DialBanner> listener){
        bannerAdapter.setOnBannerListener(listener);
    }

    /**
     * Only the first item gets a left inset and only the last gets a right inset; items in between
     * get no horizontal inset, so neighbours touch.
     */
    public class HVDecoration extends ItemDecoration {
        private int rowSpace,columSpace;

        public HVDecoration(int row, int columSpace) {
            this.rowSpace = row;
            this.columSpace = columSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int curpos = parent.getChildAdapterPosition(view);
            int lastitem =state.getItemCount()-1;
            outRect.top = columSpace;
            outRect.bottom = columSpace;
             if(curpos==0){
                 outRect.left = rowSpace;
             }
            if (curpos >= lastitem) {
                outRect.right = rowSpace;
            }
        }
    }


    private boolean isZh(Locale locale) {
        String language = locale.getLanguage();
        if (language.equals("zh")) {
            return true;
        }
        return false;
    }

    private class VDialAdapter extends  BaseQuickAdapter<TList,BaseViewHolder>{
        private boolean isRect;
        private OnItemClickCallBack itemClickCallBack;

        public VDialAdapter() {
            super(R.layout.market_dial_item_view);
        }

        public void setRect(boolean irect){
            isRect=irect;
        }

        public void setItemClickCallBack(OnItemClickCallBack clickCallBack){
            itemClickCallBack=clickCallBack;
        }

        @Override
        protected void convert(BaseViewHolder helper, TList item) {
            RecyclerView horListView =helper.findView(R.id.horiview);
            TextView moreView=helper.findView(R.id.more_tv);
            TextView groupView=helper.findView(R.id.group_name);
            View line_view=helper.findView(R.id.line_view);
            // Both values count data items only, excluding the header. With 4 groups, positions 0
            // to 2 show the divider and position 3 hides it. INVISIBLE keeps its space, so row
            // heights stay equal.
            int currPos=getItemPosition(item);
            int itemSize=getDefItemCount();
            moreView.setTag(item);
            groupView.setText(isZh(locale) ? item.getLabelname():item.getLabelen());
            line_view.setVisibility(currPos < itemSize-1 ? VISIBLE : INVISIBLE);
            // Row views are recycled and keep their decorations, so this count check adds the
            // spacing decoration at most once per inner list.
            if(horListView.getItemDecorationCount()<1){
                int rowSpace=dpTopx(12);
                horListView.addItemDecoration(new HVDecoration(rowSpace, 0));
            }
            List<TListChild> list = item.getList();
            // Each bind builds a fresh child adapter and layout manager. The adapter captures this
            // row's TList, so child clicks report the right group even when the row view is
            // reused.
            MarketAdapter mAdapter = new MarketAdapter(getContext());
            mAdapter.setRect(isRect);
            LinearLayoutManager linearlayoutmanagers = new LinearLayoutManager(getContext());
            linearlayoutmanagers.setOrientation(LinearLayoutManager.HORIZONTAL);
            horListView.setLayoutManager(linearlayoutmanagers);
            mAdapter.setListDatas(item,list);
            horListView.setAdapter(mAdapter);
            moreView.setOnClickListener(v -> {
                if(itemClickCallBack!=null){
                    // Reads the TList back from the tag set earlier in this bind, and passes a
                    // null child to mark a tap on the more text.
                    itemClickCallBack.onItemClick((TList)moreView.getTag(),null);
                }
            });

            mAdapter.setOnItemClickListener((adapter, view1, position) -> {
                // The listener receives a generic adapter, so the child is cast back to
                // TListChild.
                TListChild markData = (TListChild) adapter.getItem(position);
                TList tList=mAdapter.gettList();
                if(itemClickCallBack!=null){
                    itemClickCallBack.onItemClick(tList,markData);
                }
            });
        }
    }



    public interface OnItemClickCallBack{
        void onItemClick(TList tList, TListChild listChild);
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 3, 12 dp gives 36.5,
     * which becomes 36. At density 2.625 it gives 32.0, which becomes 32.
     */
    public int dpTopx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
