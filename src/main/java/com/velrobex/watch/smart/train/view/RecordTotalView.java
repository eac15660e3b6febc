/*
 * Shows a training history as one vertical list: a HeadTotalView header with totals, followed by
 * every record from a list of date groups flattened into a single run. formatDatas stamps each
 * record with its group date and its place in the group. The adapter then uses those flags to show
 * the date label once per group and to round the first and last rows of the group. ItemSpace
 * relies on the header being adapter position 0. Clicks on a row's record_item are forwarded to
 * the listener set through setOnItemClickListener.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.sport.RecordGroupModel;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.sport.TotalRecord;

import java.util.ArrayList;
import java.util.List;

/**
 运动历史-总计

 */
public class RecordTotalView extends RecyclerView {
    private RecordAdapter reAdapter;
    private HeadTotalView headTotalView;
    private OnItemClickListener onItemClickListener;

    public RecordTotalView(Context context) {
        super(context);
        initView(context);
    }

    public RecordTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordTotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        reAdapter = new RecordAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(linearLayoutManager);
        addItemDecoration(new ItemSpace(dpTopx(12), dpTopx(12)));
        setAdapter(reAdapter);
        headTotalView = new HeadTotalView(context);
        // Registering the header makes it adapter position 0, which ItemSpace assumes when it
        // skips side spacing for position 0.
        reAdapter.setHeaderView(headTotalView);
        reAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                int id = view.getId();
                // Only clicks on the record_item child are forwarded; nothing is sent until a
                // listener is set.
                if (id == R.id.record_item) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(baseQuickAdapter, view, i);
                    }
                }
            }
        });

    }

    public RecordAdapter getReAdapter() {
        return reAdapter;
    }

    /**
     * Missing totals become zero. Calories are divided by 10 and distance by 1000 before display,
     * for example 1234 gives 123.4 and 5200 gives 5.2.
     */
    public void setTotalRecord(TotalRecord totalRecord) {
        Float calories = totalRecord.getTotalCalorie();

        calories = calories == null ? 0f : calories/10;

        Float distance = totalRecord.getTotalDistance();
        distance = distance == null ? 0f : (distance / 1000f);

        Long duration = totalRecord.getTotalDuration();
        duration = duration == null ? 0 : duration;

        Integer total = totalRecord.getTotalCount();
        total = total == null ? 0 : total;
        headTotalView.setTotalCal(calories);
        headTotalView.setTotalKm(distance);
        headTotalView.setTotalTime(duration);
        headTotalView.setTotalCount(total);
    }

    public void setTopDateText(CharSequence text) {
        headTotalView.setTopDateText(text);
    }

    /**
     * setDatas replaces the adapter list, while addDatas appends a flattened page to it.
     */
    public void setDatas(List<RecordGroupModel> list) {
        reAdapter.setList(formatDatas(list));
    }

    public void addDatas(List<RecordGroupModel> list) {
        reAdapter.addData(formatDatas(list));
    }

    /**
     * Mutates the records in place. For a group of three, the indices are 0, 1 and 2, end is true
     * only for index 2, and once is false. For a group of one, the single record gets index 0 with
     * end and once both true. A null input yields an empty list.
     */
    private List<RecordHisModel> formatDatas(List<RecordGroupModel> list) {
        if (list == null) {
            return new ArrayList<RecordHisModel>();
        }
        List<RecordHisModel> noList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RecordGroupModel model = list.get(i);
            String date = model.getCdate();
            List<RecordHisModel> list1 = model.getList();
            for (int j = 0; j < list1.size(); j++) {
                RecordHisModel his = list1.get(j);
                his.setCdate(date);
                his.setEnd(j == list1.size() - 1);
                his.setIndex(j);
                his.setOnce(list1.size() == 1);
                noList.add(his);
            }
        }
        return noList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int dpTopx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 12 dp at density
        // 2.75 is 33.0 + 0.5, which gives 33.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Estimates the scrolled offset by assuming every row above is as tall as the first visible
     * one, for example position 3, height 200 and top -50 gives 650. It needs a
     * LinearLayoutManager and at least one laid-out row.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();

    }

    public class RecordAdapter extends BaseQuickAdapter<RecordHisModel, BaseViewHolder> implements LoadMoreModule {

        public RecordAdapter() {
            super(R.layout.record_item_list_view);
            // Registering record_item is what makes the child click listener set in initView fire
            // for that view.
            addChildClickViewIds(R.id.record_item); //添加侦听事件id
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, RecordHisModel recordHisModel) {
            TextView groupTime = baseViewHolder.findView(R.id.group_time);
            View line = baseViewHolder.findView(R.id.line);
            RecordListItemView recordListItemView = baseViewHolder.findView(R.id.record_item);
            groupTime.setText(recordHisModel.getCdate());
            // The date label appears only above the first record of each group; the divider line
            // appears on every other record.
            groupTime.setVisibility(recordHisModel.getIndex() == 0 ? VISIBLE : GONE);
            recordListItemView.setLineVis(recordHisModel.getIndex() != 0);
            // Radii are reset first because row views are reused, so a previous record's corners
            // would otherwise remain.
            recordListItemView.setTopRadius(0);
            recordListItemView.setBottomRadius(0);
            if (recordHisModel.getIndex() == 0) {
                recordListItemView.setTopRadius(dpTopx(30));
            }
            if (recordHisModel.isEnd()) {
                recordListItemView.setBottomRadius(dpTopx(30));
            }
            // A single-record group gets all corners rounded, which covers both the first-row and
            // last-row cases above.
            if (recordHisModel.isOnce()) {
                recordListItemView.setRadiusAll(dpTopx(30));
            }
            recordListItemView.setClipBackground(true);
            recordListItemView.postInvalidate();
            recordListItemView.setRecordHisModel(recordHisModel);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            // Supplies the adapter's load-more support through the library's LoadMoreModule hook.
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

    private class ItemSpace extends ItemDecoration {
        private int whSpace;
        private int vhSpace;

        public ItemSpace(int whSpace, int vhSpace) {
            this.whSpace = whSpace;
            this.vhSpace = vhSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            // Position 1 is the first record, directly under the header, so only it gets the top
            // gap. The last position gets the bottom gap, even when that is the header alone.
            if (position == 1) {
                outRect.top = vhSpace;
            }
            if (position == count - 1) {
                outRect.bottom = vhSpace;
            }
            if (position != 0) {
                //不是第一个的格子都设一个左边和右边的间距
                outRect.left = whSpace;
                outRect.right = whSpace;
            }
        }
    }
}
