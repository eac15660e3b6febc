/*
 * Shows a vertical list of history rows in a RecyclerView driven by a FastSemiAdapter, or an empty
 * placeholder when there are none. setDataList copies the caller's rows into the list the adapter
 * reads, then toggles the placeholder and refreshes the adapter. Each row is an ItemData that is
 * either a date header or a record, where a record is an SLIRecordGroupBean or a HistoryTable. The
 * adapter binds both kinds into one item layout by hiding one of its sections. Clicks on a
 * record's detail section are passed to the callback given through setItemClickCallback.
 */
package com.jalriria.headset.app.ui.history;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.adapter.recycleview.fastUse.FastSemiAdapter;
import com.jalriria.headset.app.ui.tws.sli.record.SLIRecordGroupBean;
import com.jalriria.headset.db.HistoryTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryView extends RelativeLayout {
    private RecyclerView recyclerView;
    private View llEmpty;
    /**
     * The adapter is built over this same list object, so callers' rows are copied into it in
     * place. Pointing the field at another list would leave the adapter reading the old one.
     */
    private List<ItemData> dataList = new ArrayList<>();
    private FastSemiAdapter<ItemData> fastSemiAdapter;

    public HistoryView(Context context) {
        super(context);
        init(context);
    }

    public HistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The layout must be inflated before the views are looked up, and initCards must build the
     * adapter before it is attached to the RecyclerView.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_history, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        llEmpty = findViewById(R.id.llEmpty);

        initCards(context);

        recyclerView.setAdapter(fastSemiAdapter);
    }

    /**
     * An empty list shows llEmpty and hides the list, and any entries do the reverse. The adapter
     * is refreshed in both cases so that it drops the rows it showed before.
     */
    private void showHasData() {
        if (dataList == null || dataList.size() < 1) {
            llEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        fastSemiAdapter.notifyDataSetChanged();
    }


    /**
     * Forwards to the adapter. The adapter exists once any constructor has run, so this can be
     * called right after the view is created.
     */
    public void setItemClickCallback(FastSemiAdapter.OnItemClickCallback<HistoryView.ItemData> itemClickCallback) {
        fastSemiAdapter.setItemClickCallback(itemClickCallback);
    }


    /**
     * Null and empty input both leave the list cleared, and the view then shows the empty
     * placeholder.
     */
    public void setDataList(List<ItemData> dataList) {
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        showHasData();
    }

    private void initCards(Context context) {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Every row uses item_history_group. A date header and a record differ only in which of
        // llDate and llDetail is visible, so each bind sets both visibilities, because recycled
        // rows keep their last state.
        fastSemiAdapter = new FastSemiAdapter<ItemData>(context, this.dataList, R.layout.item_history_group) {
            @Override
            public void onShowData(ViewTag viewTag, ItemData itemData, int position) {
                View llDate = viewTag.view(R.id.llDate);
                TextView tvDate = viewTag.view(R.id.tvDate);

                View llDetail = viewTag.view(R.id.llDetail);

                TextView tvRecordFirst = viewTag.view(R.id.tvRecordFirst);
                TextView tvRecordInfo = viewTag.view(R.id.tvRecordInfo);
                TextView tvDuration = viewTag.view(R.id.tvDuration);

                if (!TextUtils.isEmpty(itemData.date)) {
                    // 有date显示 date
                    llDate.setVisibility(View.VISIBLE);
                    llDetail.setVisibility(View.GONE);

                    tvDate.setText(itemData.date);
                    tvRecordFirst.setText("");
                    tvRecordInfo.setText("");
                } else {
                    llDate.setVisibility(View.GONE);
                    llDetail.setVisibility(View.VISIBLE);

                    if (itemData.data instanceof SLIRecordGroupBean) {
                        SLIRecordGroupBean record = (SLIRecordGroupBean) itemData.data;
                        int type = record.infoType;
                        tvRecordFirst.setText(record.detailBean.message);
                        // Record times are seconds since the epoch, so they are multiplied by 1000
                        // before being formatted in the device's default time zone. A geoInfo
                        // string, when present, is appended after a bar.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                        String time = simpleDateFormat.format(record.detailBean.starttime * 1000L) + " - " + simpleDateFormat.format(record.detailBean.endtime * 1000L);
                        if (!TextUtils.isEmpty(record.detailBean.geoInfo)) {
                            time += " | " + record.detailBean.geoInfo;
                        }
                        tvRecordInfo.setText(time);
                        tvDuration.setText("");
                        llDetail.setOnClickListener(view -> itemClickCallback.onItemClick(itemData, position));
                    } else if (itemData.data instanceof HistoryTable) {
                        HistoryTable record = (HistoryTable) itemData.data;
                        tvRecordFirst.setText(record.recordMarkName);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                        // The end time is the start plus the duration in seconds. For example,
                        // timestamp 3600 with duration 90 ends at 3690, which is shown one and a
                        // half minutes after the start.
                        String time = simpleDateFormat.format(record.timestamp * 1000L) + " - " + simpleDateFormat.format((record.timestamp + record.duration) * 1000L);
                        if (!TextUtils.isEmpty(record.geoInfo)) {
                            time += " | " + record.geoInfo;
                        }
                        tvRecordInfo.setText(time);
                        tvDuration.setText(showDuration(record.duration));
                        llDetail.setOnClickListener(view -> itemClickCallback.onItemClick(itemData, position));
                    }
                }
            }

            @Override
            public void initItemEvent(ViewTag viewTag, ItemData itemData, int position) {
            }
        };
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. For 3725: 1 hour, (3725 - 3600)
     * / 60 = 2 minutes and 3725 % 60 = 5 seconds, giving "01:02:05". Hours above 99 print with
     * more than two digits.
     */
    private static String showDuration(long duration) {
        int HOUR = 60 * 60;
        int MIN = 60;
        int hour = (int) (duration / HOUR);
        int min = (int) ((duration - hour * HOUR) / MIN);
        int sec = (int) (duration % MIN);
        return String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec);
    }


    /**
     * A row holds either a date, which makes it a header, or a data object for a record.
     * onShowData checks the date first, so a row that has both is shown as a header.
     */
    public static class ItemData {
        public String date;
        public Object data;
        public int type;

        public static ItemData createDate(String date, int type) {
            ItemData itemData = new ItemData();
            itemData.date = date;
            itemData.type = type;
            return itemData;
        }

        public static ItemData createData(Object data) {
            ItemData itemData = new ItemData();
            itemData.data = data;
            return itemData;
        }
    }

}
