/*
 * Displays headsets found during a scan: a wave animation with tip texts until a device arrives,
 * then a list. The caller feeds devices through searchDevice, which reveals the list and appends.
 * The caller can reset the view with clear and stateSearch. Pull-to-refresh and item taps go to
 * listeners set by the caller. A tap travels from the row's click handler to the adapter's
 * onItemClick hook and then to this view's listener.
 */
package com.jalriria.headset.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleAdapter;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleTag;
import com.jalriria.headset.app.ui.tws.HeadsetDev;

import java.util.ArrayList;
import java.util.List;

public class HeadsetSearchView extends LinearLayout {

    private SearchAdapter searchAdapter;
    /**
     * Backing list handed to the adapter in init. Each change made here is followed by a
     * notifyDataSetChanged call.
     */
    private List<HeadsetDev> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    private WaveView waveView;
    private TextView tvSearchTip;
    private TextView tvNotSearch;
    private SwipeRefreshLayout swipeRefreshLayout;

    public HeadsetSearchView(Context context) {
        super(context);
        init(context);
    }

    public HeadsetSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadsetSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HeadsetSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only toggles the refresh spinner and leaves the list untouched.
     */
    public void setRefreshing(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Empties the list but leaves visibility as it was. Call stateSearch to show the tips again.
     */
    public void clear() {
        dataList.clear();
        searchAdapter.notifyDataSetChanged();
    }

    public void animStart() {
        this.waveView.start();
    }

    public void notifyDataSetChanged() {
        searchAdapter.notifyDataSetChanged();
    }

    void init(Context context) {
        Context viewContext = context;
        LayoutInflater.from(viewContext).inflate(R.layout.headset_view_search, this);
        tvSearchTip = findViewById(R.id.tvSearchTip);
        recyclerView = findViewById(R.id.recyclerView);
        tvNotSearch = findViewById(R.id.tvNotSearch);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        waveView = findViewById(R.id.waveView);
        waveView.setColor(0x800276FF);
        waveView.setMaxRadiusRate(1.0f);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewContext));
        // This anonymous subclass fills the empty onItemClick hook so that taps reach this view's
        // listener, which may be null.
        searchAdapter = new SearchAdapter(viewContext, dataList) {
            @Override
            void onItemClick(HeadsetDev dev, int position) {
                super.onItemClick(dev, position);
                if (HeadsetSearchView.this.onItemClickListener != null) {
                    HeadsetSearchView.this.onItemClickListener.onItemClick(dev, position);
                }
            }
        };
        recyclerView.setAdapter(searchAdapter);

        // Starts in the searching state with the list hidden.
        stateSearch();
    }

    public void stateSearch() {
        recyclerView.setVisibility(GONE);
        tvSearchTip.setVisibility(VISIBLE);
        tvNotSearch.setVisibility(VISIBLE);
    }

    /**
     * Each call appends without checking for duplicates, so a device added twice appears twice.
     */
    public void searchDevice(HeadsetDev headsetDev) {
        recyclerView.setVisibility(VISIBLE);
        tvSearchTip.setVisibility(GONE);
        tvNotSearch.setVisibility(GONE);
        dataList.add(headsetDev);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so it reaches the outer listener only through the overriding subclass created in
     * init.
     */
    static class SearchAdapter extends NpBaseRecycleAdapter<HeadsetDev, SearchAdapter.ViewTag> {

        public SearchAdapter(Context context, List<HeadsetDev> dataList) {
            super(context, dataList);
        }

        @Override
        public int loadItemView() {
            return R.layout.headset_item_view_search;
        }

        @Override
        public ViewTag instanceTag(View itemView) {
            return new ViewTag(itemView);
        }

        @Override
        public void handDataAndView(ViewTag holder, HeadsetDev data, int position) {
            // The row title is the name followed by the MAC in full-width parentheses. The tip
            // text depends on isConnectReq.
            holder.tvName.setText(data.getName() + "（" + data.getMac() + "）");
            if (data.isConnectReq) {
                holder.tvSearchTip.setText(R.string.hs_headset_is_conn);
            } else {
                holder.tvSearchTip.setText(R.string.hs_headset_click_conn);
            }
            // The click handler captures the position given at bind time and passes it along with
            // the item.
            holder.itemView.setOnClickListener(v -> {
                onItemClick(data, position);
            });
        }

        /**
         * Empty hook that the subclass built in init overrides.
         */
        void onItemClick(HeadsetDev dev, int position) {

        }

        /**
         * Caches the row's sub-views once per inflated item.
         */
        static class ViewTag extends NpBaseRecycleTag {
            public TextView tvName;
            public TextView tvDate;
            public View rlContent;
            public View viewLine;
            public TextView tvSearchTip;

            public ViewTag(View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvName = itemView.findViewById(R.id.tvName);
                rlContent = itemView.findViewById(R.id.rlContent);
                viewLine = itemView.findViewById(R.id.viewLine);
                tvSearchTip = itemView.findViewById(R.id.tvSearchTip);

            }
        }
    }

    /**
     * Receives the tapped device and its list position.
     */
    public interface OnItemClickListener {
        void onItemClick(HeadsetDev headsetDev, int position);
    }
}
