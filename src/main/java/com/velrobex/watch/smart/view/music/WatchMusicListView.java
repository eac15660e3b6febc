/*
 * Shows music tracks in a pull-to-refresh vertical list where, once selection mode is on, tapping
 * a row toggles its check mark. The outer view inflates the layout, wires the RecyclerView to a
 * ListMusicAdapter and an ItemDecoration, and exposes the refresh controls and the adapter. The
 * adapter keeps a map from row position to checked state. Taps write to that map, convert reads it
 * back for each row, and getSelectItems and removeItems consume it. Turning selection mode off or
 * removing items empties the map.
 */
package com.velrobex.watch.smart.view.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.music.WMusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchMusicListView extends LinearLayout {

    private ListMusicAdapter musicAdapter;
    private RecyclerView listView;
    private SwipeRefreshLayout refreshLayout;

    public WatchMusicListView(Context context) {
        super(context);
        initView(context);
    }

    public WatchMusicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WatchMusicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Runs from every constructor because the setters and the getter below use refreshLayout,
     * listView and musicAdapter, which are assigned only here.
     */
    private void initView(Context context) {
        inflate(context, R.layout.watch_music_list_view, this);
        refreshLayout = findViewById(R.id.refresh);
        listView = findViewById(R.id.list_view);

        musicAdapter = new ListMusicAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        // Rows get 12dp side insets and a 1dp divider, both converted to pixels for the current
        // screen density.
        ItemDecoration decoration = new ItemDecoration(dpTopx(12), dpTopx(1));
        listView.addItemDecoration(decoration);
        listView.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Taps do nothing outside selection mode. Inside it, the tapped position's state
                // flips and the list redraws.
                if (!musicAdapter.isSeleModle()) return;
                musicAdapter.setSelectItem(position);
            }
        });

    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener){
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isRefresh){
        refreshLayout.setRefreshing(isRefresh);
    }

    public ListMusicAdapter getMusicAdapter() {
        return musicAdapter;
    }

    public class ListMusicAdapter extends BaseQuickAdapter<WMusic, BaseViewHolder> {

        /**
         * Keys are adapter positions, not items, so the map matches rows only while the list keeps
         * its order. A missing key counts as unchecked.
         */
        private Map<Integer, Boolean> select = new HashMap<>(); //item被选中的状态
        /**
         * Starts false, so a new adapter hides the radio buttons and ignores taps until
         * setSeleModle(true) is called.
         */
        private boolean isSeleModle;

        public ListMusicAdapter() {
            super(R.layout.watch_music_item);

        }


        /**
         * Flips a position without redrawing. isChecked only supplies the state assumed when the
         * position has no entry yet, so with no entry and isChecked true the stored result is
         * false.
         */
        public void setSelectItem(int position, boolean isChecked) {
            if (!isSeleModle) return;
            boolean isSele = isChecked;
            if (null != select.get(position)) isSele = select.get(position);
            isSele = !isSele;
            select.put(position, isSele);
        }

        /**
         * Treats a missing entry as unchecked, so the first call stores true and a second call
         * stores false. It then redraws every row so the radio buttons follow.
         */
        protected void setSelectItem(int position) {
            if (!isSeleModle) return;
            boolean isSele = false;
            if (null != select.get(position)) isSele = select.get(position);
            isSele = !isSele;
            select.put(position, isSele);
            notifyDataSetChanged();
        }

        /**
         * 获取所有被点击的item
         */
        public List<WMusic> getSelectItems() {
            // Returns only entries whose value is true, in the map's iteration order rather than
            // list order.
            List<WMusic> items = new ArrayList<>();
            for (Map.Entry<Integer, Boolean> entry : select.entrySet()) {
                if (entry.getValue()) {
                    // Each key indexes the current data, so this depends on positions not having
                    // shifted since they were toggled.
                    items.add(getData().get(entry.getKey()));
                }
            }
            return items;
        }

        /**
         * 删除多个item
         */
        public void removeItems(List<WMusic> items) {
            // A null or empty argument returns before the selection is touched.
            if (null == items || items.size() == 0) return;
            // After a removal, later rows shift up and stored positions would mark the wrong rows,
            // so the selection is dropped first.
            select.clear();
            for (WMusic item : items) {
                remove(item);
            }
        }

        public boolean isSeleModle() {
            return isSeleModle;
        }

        public void setSeleModle(boolean seleModle) {
            isSeleModle = seleModle;
            // Leaving selection mode discards all checks. The full redraw then shows or hides
            // every row's radio button.
            if (!seleModle) {
                select.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, WMusic item) {
            TextView value_title = helper.findView(R.id.w_mus_name);
            TextView value_des = helper.findView(R.id.w_mus_des);
            ImageView img_on = helper.findView(R.id.w_mus_on);
            // This local shadows the select map, which is why the map is reached as this.select
            // below.
            RadioButton select = helper.findView(R.id.w_mus_rbtn);
            img_on.setVisibility(GONE);
            select.setVisibility(isSeleModle() ? VISIBLE : GONE);
            value_title.setText(item.getName());
            String sizeText = Formatter.formatFileSize(getContext(), item.getSize());
            String artist = item.getArtist();
            // A missing artist leaves the description as a space followed by the size.
            if (artist == null) artist = "";
            value_des.setText(artist + " " + sizeText);
            // The position is found by looking the item up in the data, giving the same key the
            // click handler stored.
            int pos = getItemPosition(item);
            boolean check = false;
            if (null != this.select.get(pos)) check = this.select.get(pos);
            select.setChecked(check);
        }
    }

    /**
     * Gives each row equal side insets and extra room below the last row, and paints a thin
     * divider under each visible row.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {
        private int wSpace;
        private int lineH;

        private Paint mPaint;

        public ItemDecoration(int spaceW, int lineH) {
            this.wSpace = spaceW;
            this.lineH = lineH;
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#EEEEEE"));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = wSpace;
            outRect.right = wSpace;
            // Only the last adapter position gets a bottom offset, seven insets tall. With 12dp
            // insets that is 84dp.
            if (state.getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
                outRect.bottom = wSpace * 7;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);

                float left = view.getLeft();
                float top = view.getBottom();
                float right = view.getRight();
                float boottom = view.getBottom() + lineH;
                // The divider starts at the row's bottom edge and is lineH pixels tall. It is
                // inset a further wSpace inside the row's own left and right edges.
                c.drawRect(left + wSpace, top, right - wSpace, boottom, mPaint);
            }
        }

    }

    /**
     * Rounds half up. At density 1.5, 1dp gives 1.5 + 0.5 = 2.0, which truncates to 2, and 12dp
     * gives 18.5, which truncates to 18.
     */
    public int dpTopx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        int i = (int) (dp * scale + 0.5f);
        return i;

    }


}
