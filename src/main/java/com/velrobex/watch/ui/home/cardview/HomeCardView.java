package com.velrobex.watch.ui.home.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.home.TotalTodays;
import com.bralelio.net.model.home.TrainItem;
import com.bralelio.net.model.sport.RecordHisModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.adapter.CardEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 健康首页主体（下拉刷新）：手表状态卡片（连接状态、电量、同步进度）、今日步数、今日数据
 * （卡路里、距离、站立、活动时长）、健康卡片（睡眠、心率、血氧、喝水、体重）和最近运动记录。
 * 数据项点击回调类型：1 卡路里，2 距离，3 站立，4 活动时长。
 */
public class HomeCardView extends SwipeRefreshLayout {

    private NestedScrollView scrollView;
    private TextView tickNameView, tickStateView, tickBattyView;
    private View reConnectView, connectView, helpView;
    private TextView stepsView, kcalView, kmView, standView, timesView;
    private LinearLayout recordListView;
    private View allRecordView, trainTitleView, editCardView;
    private CardAdapter cardAdapter;
    private String[] connectStates;
    private List<CardEntity> allCards;
    private OnClickListener onRecordItemListener;
    private OnDataItemListener onDataItemListener;

    public HomeCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_card_view_start, this);
        scrollView = findViewById(R.id.home_scroll_start);
        tickNameView = findViewById(R.id.tick_name_start);
        tickStateView = findViewById(R.id.tick_state_start);
        tickBattyView = findViewById(R.id.tick_batty_start);
        reConnectView = findViewById(R.id.tick_reconnect_start);
        connectView = findViewById(R.id.tick_connect_start);
        helpView = findViewById(R.id.tick_help_start);
        stepsView = findViewById(R.id.home_steps_start);
        kcalView = findViewById(R.id.home_kcal_start);
        kmView = findViewById(R.id.home_km_start);
        standView = findViewById(R.id.home_stand_start);
        timesView = findViewById(R.id.home_times_start);
        recordListView = findViewById(R.id.home_records_start);
        allRecordView = findViewById(R.id.home_all_records_start);
        trainTitleView = findViewById(R.id.home_train_title_start);
        editCardView = findViewById(R.id.home_edit_card_start);
        connectStates = getResources().getStringArray(R.array.connect_states);

        kcalView.setOnClickListener(v -> onDataItem(v, 1));
        kmView.setOnClickListener(v -> onDataItem(v, 2));
        standView.setOnClickListener(v -> onDataItem(v, 3));
        timesView.setOnClickListener(v -> onDataItem(v, 4));

        RecyclerView cardList = findViewById(R.id.home_cards_start);
        cardList.setLayoutManager(new GridLayoutManager(context, 2));
        cardList.setNestedScrollingEnabled(false);
        cardAdapter = new CardAdapter();
        cardList.setAdapter(cardAdapter);
        allCards = CardDataUtil.getAllCards(context, getResources().getConfiguration().locale);
        cardAdapter.setList(allCards);
        setData(null);
        showTickUnConnect();
    }

    private void onDataItem(View v, int type) {
        if (onDataItemListener != null) onDataItemListener.onDataItem(v, type);
    }

    /**
     * 今日数据和最近运动；data 为空时全部显示 0
     */
    public void setData(HomeData data) {
        TotalTodays todays = data == null ? null : data.getHomeViewTodays();
        stepsView.setText(String.valueOf(todays == null ? 0 : todays.getTotalsteps()));
        kcalView.setText(getContext().getString(R.string.home_kcal_start, todays == null ? 0f : todays.getTotalconsume()));
        kmView.setText(getContext().getString(R.string.home_km_start, todays == null ? 0f : todays.getTotaldistance()));
        standView.setText(getContext().getString(R.string.home_stand_start, todays == null ? 0 : todays.getTotalstandtimes()));
        timesView.setText(getContext().getString(R.string.home_times_start, todays == null ? 0 : todays.getTotaltimes()));

        recordListView.removeAllViews();
        List<TrainItem> items = data == null || data.getTrainData() == null ? null : data.getTrainData().getList();
        if (items == null || items.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText(R.string.home_no_record_start);
            recordListView.addView(empty);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        Gson gson = new Gson();
        for (TrainItem item : items) {
            TextView row = new TextView(getContext());
            row.setPadding(0, 12, 0, 12);
            row.setText(getContext().getString(R.string.home_record_row_start,
                    format.format(new Date(item.getStarttimestamp() * 1000)), item.getDistance(), item.getCalorie()));
            // 点击记录打开轨迹页，标签为记录详情模型（字段与 TrainItem 相同）
            row.setTag(gson.fromJson(gson.toJson(item), RecordHisModel.class));
            row.setOnClickListener(v -> {
                if (onRecordItemListener != null) onRecordItemListener.onClick(v);
            });
            recordListView.addView(row);
        }
    }

    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        scrollView.setOnScrollChangeListener(listener);
    }

    // ---- 手表状态卡片 ----

    public void showTickUnConnect() {
        showTickState(0);
        reConnectView.setVisibility(GONE);
        connectView.setVisibility(VISIBLE);
    }

    public void showTickConnecting() {
        showTickState(1);
        reConnectView.setVisibility(GONE);
        connectView.setVisibility(GONE);
    }

    public void showTickConnected() {
        showTickState(2);
        reConnectView.setVisibility(GONE);
        connectView.setVisibility(GONE);
    }

    public void showTickConnectFail() {
        showTickState(3);
        reConnectView.setVisibility(VISIBLE);
        connectView.setVisibility(GONE);
    }

    public void showTickSyncData() {
        showTickState(4);
    }

    private void showTickState(int state) {
        tickStateView.setText(connectStates[Math.min(state, connectStates.length - 1)]);
    }

    public void setTickDeviceName(String name) {
        tickNameView.setText(name);
    }

    public void setTickBatty(int batty) {
        tickBattyView.setText(batty > 0 ? batty + "%" : "");
    }

    public void setTickSyncProgress(int progress) {
        tickStateView.setText(connectStates[Math.min(4, connectStates.length - 1)] + " " + progress + "%");
    }

    /**
     * 隐藏或显示睡眠卡片（W3 手表没有睡眠数据）
     */
    public void setSleepDatasVisinlity(boolean visible) {
        List<CardEntity> cards = new ArrayList<>();
        for (CardEntity card : allCards) {
            if (visible || card.getItemType() != 1) cards.add(card);
        }
        cardAdapter.setList(cards);
    }

    // ---- 点击 ----

    public void setStepOnClickListener(OnClickListener listener) {
        stepsView.setOnClickListener(listener);
    }

    public void setOnTrainDataListener(OnClickListener listener) {
        trainTitleView.setOnClickListener(listener);
    }

    public void setOnAllRecordItemListener(OnClickListener listener) {
        allRecordView.setOnClickListener(listener);
    }

    public void setOnRecordItemListener(OnClickListener listener) {
        this.onRecordItemListener = listener;
    }

    public void setOnDataItemListener(OnDataItemListener listener) {
        this.onDataItemListener = listener;
    }

    public void setOnCardItemListener(OnItemClickListener listener) {
        cardAdapter.setOnItemClickListener(listener);
    }

    public void setOnEditCardListener(OnClickListener listener) {
        editCardView.setOnClickListener(listener);
    }

    public void setOnReConnectListener(OnClickListener listener) {
        reConnectView.setOnClickListener(listener);
    }

    public void setOnConnectListener(OnClickListener listener) {
        connectView.setOnClickListener(listener);
    }

    public void setOnHelpListener(OnClickListener listener) {
        helpView.setOnClickListener(listener);
    }

    public interface OnDataItemListener {
        void onDataItem(View view, int type);
    }

    private static class CardAdapter extends BaseQuickAdapter<CardEntity, BaseViewHolder> {
        CardAdapter() {
            super(R.layout.home_card_item_start);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CardEntity item) {
            holder.setText(R.id.home_card_title_start, item.getCardText());
        }
    }
}
