/*
 * Shows schedule entries in a pull-to-refresh list grouped under date header rows, with a
 * radio-style toggle on each entry and a button for syncing to the watch. The outer view inflates
 * the layout, attaches a ListScheduleAdapter and an ItemDecoration, and forwards refresh,
 * row-click and sync listeners. The adapter starts in selection mode and keeps a map from row
 * position to checked state. Tapping an entry's toggle area flips that state and redraws, and
 * getSelectItems reads the map back. Loading a new list through setDataList empties the map first.
 */
package com.velrobex.watch.smart.view.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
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
import com.velrobex.watch.smart.schedule.ScheduleEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppScheduleListView extends LinearLayout {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView listView;
    private ListScheduleAdapter scheduleAdapter;
    private Button btnSync;
    public AppScheduleListView(Context context) {
        super(context);
        initView(context);
    }

    public AppScheduleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppScheduleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs in every constructor because the listener setters, setDataList and getSelectItems all
     * use the fields assigned here.
     */
    private void initView(Context context) {
        inflate(context, R.layout.app_schedule_list_view, this);
        refreshLayout = findViewById(R.id.refresh);
        listView = findViewById(R.id.list_view);

        scheduleAdapter = new ListScheduleAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        ItemDecoration decoration = new ItemDecoration(dpTopx(12), dpTopx(1));
        listView.addItemDecoration(decoration);
        listView.setAdapter(scheduleAdapter);
        btnSync = findViewById(R.id.btnSync);

    }
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isRefresh) {
        refreshLayout.setRefreshing(isRefresh);
    }

    /**
     * Forwards row clicks to the caller. Selection toggling does not pass through this listener;
     * it comes from the toggle area bound in convert.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        scheduleAdapter.setOnItemClickListener(listener);
    }
    public  void setSyncToWatch(View.OnClickListener listener){
        // The wrapper checks listener for null at click time, so passing null leaves a button that
        // does nothing when tapped.
        btnSync.setOnClickListener(v -> {
            if(listener!=null)
                listener.onClick(v);
        });
    }

    public void setDataList(List<ScheduleEntry>scheduleList){
        // Checks are keyed by position and are cleared before the new list goes in. Otherwise old
        // positions would mark unrelated rows in the new data.
        scheduleAdapter.clearSelect();
        scheduleAdapter.setList(scheduleList);
    }

    public List<ScheduleEntry> getSelectItems(){
        return scheduleAdapter.getSelectItems();
    }

    class ListScheduleAdapter extends BaseQuickAdapter<ScheduleEntry, BaseViewHolder> {


        /**
         * Keys are adapter positions, header rows included. A missing key means unchecked.
         */
        private Map<Integer, Boolean> select = new HashMap<>(); //item被选中的状态
        /**
         * Starts true, so toggles are visible and active from the first bind.
         */
        private boolean isSeleModle = true;
        public ListScheduleAdapter() {
            super(R.layout.app_schedule_item);
        }
        /**
         * Flips a position without redrawing. isChecked is only the value assumed when the
         * position has no entry, so a first call with false stores true.
         */
        public void setSelectItem(int position, boolean isChecked) {
            if (!isSeleModle) return;
            boolean isSele = isChecked;
            if (null != select.get(position)) isSele = select.get(position);
            isSele = !isSele;
            select.put(position, isSele);
        }

        /**
         * Empties the checks and redraws so every radio button and row background shows the
         * unchecked state.
         */
        protected void clearSelect(){
            select.clear();
            notifyDataSetChanged();
        }
        /**
         * Reads a missing entry as unchecked, flips it, and redraws the whole list so both the
         * radio button and the row background update.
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
        public List<ScheduleEntry> getSelectItems() {
            // Returns rows whose stored state is true, in the map's iteration order rather than
            // list order. Each key indexes the current data.
            List<ScheduleEntry> items = new ArrayList<>();
            for (Map.Entry<Integer, Boolean> entry : select.entrySet()) {
                if (entry.getValue()) {
                    items.add(getData().get(entry.getKey()));
                }
            }
            return items;
        }

        /**
         * 删除多个item
         */
        public void removeItems(List<ScheduleEntry> items) {
            // A null or empty argument leaves the selection as it was.
            if (null == items || items.size() == 0) return;
            // Dropped before removal because later rows shift up and their stored positions would
            // no longer match.
            select.clear();
            for (ScheduleEntry item : items) {
                remove(item);
            }
        }

        public boolean isSeleModle() {
            return isSeleModle;
        }

        public void setSeleModle(boolean seleModle) {
            isSeleModle = seleModle;
            // Turning selection mode off discards all checks. The redraw hides or shows each
            // entry's radio button.
            if (!seleModle) {
                select.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, ScheduleEntry item) {
            TextView group_time = helper.findView(R.id.group_time);
            View layout_item = helper.findView(R.id.rlItems);
            View radioRang = helper.findView(R.id.radioRange);

            // An entry whose index is -1 is a date header. Only its date text is shown and the
            // entry layout is hidden, and this branch binds no toggle.
            boolean isGrounp = item.index == -1;
            if (isGrounp) {
                layout_item.setVisibility(GONE);
                group_time.setVisibility(VISIBLE);
                group_time.setText(item.getDate());
            } else {
                layout_item.setVisibility(VISIBLE);
                group_time.setVisibility(GONE);
                TextView value_title = helper.findView(R.id.w_schedule_title);
                TextView value_des = helper.findView(R.id.w_schedule_time);
                ImageView img_on = helper.findView(R.id.w_mus_on);
                // Shadows the select map, which is therefore read as this.select below.
                RadioButton select = helper.findView(R.id.w_rbtn);
                img_on.setVisibility(VISIBLE);
                select.setVisibility(isSeleModle() ? VISIBLE : GONE);
                value_title.setText(item.title);
                value_des.setText(item.getTimeStartEnd());
                // Found by looking the item up in the data. It is both the map key read here and
                // the key the toggle area writes.
                int pos = getItemPosition(item);
                boolean check = false;
                if (null != this.select.get(pos)) check = this.select.get(pos);
                boolean finalCheck = check;
                // Checked entries get the darker background (0xffEEEEEE) and unchecked ones the
                // lighter one (0xffF6F6F6).
                layout_item.setBackgroundColor(finalCheck?0xffEEEEEE:0xffF6F6F6);
                select.setChecked(check);
                // The toggle captures pos from this bind. Because setSelectItem redraws
                // everything, each row is rebound with its current position afterward.
                radioRang.setOnClickListener(v->{
                    if (!isSeleModle()) return;
                    setSelectItem(pos);
                });
            }


        }
    }
    /**
     * Gives rows equal side insets and a tall margin after the last row, and paints a thin line
     * under each visible row.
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
            // Applies only to the last adapter position: a bottom offset of seven side insets,
            // which is 84dp when the inset is 12dp.
            if (state.getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
                outRect.bottom = wSpace * 7;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Loops over attached children only, so dividers are drawn just for rows currently
            // laid out.
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);

                float left = view.getLeft();
                float top = view.getBottom();
                float right = view.getRight();
                float boottom = view.getBottom() + lineH;
                // Runs from the row's bottom edge down lineH pixels, inset by wSpace inside the
                // row's left and right edges. onDraw paints before the rows themselves.
                c.drawRect(left + wSpace, top, right - wSpace, boottom, mPaint);
            }
        }

    }
    /**
     * Multiplies dp by density and rounds half up. For example, 12dp at density 2.0 is 24 + 0.5 =
     * 24.5, which truncates to 24.
     */
    public int dpTopx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        int i = (int) (dp * scale + 0.5f);
        return i;

    }


}
