/*
 * Pull-to-refresh container for the health home screen. The constructor inflates the layout and
 * wires each of the four today tiles to report its chart type. It also sets up a two-column card
 * grid whose span comes from each card, then starts in the not-connected state with empty data.
 * setData fills the steps banner, today's totals, the cards and up to three recent workouts. The
 * showTick methods switch the watch card between connection states, and the setOn methods pass
 * clicks to the host. Each showCards call reads the card order from CardDataUtil and filters it by
 * the sleep flag.
 */
package com.velrobex.watch.ui.home.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralelio.net.NineSDK;
import com.google.gson.Gson;
import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.home.TotalTodays;
import com.bralelio.net.model.home.TrainItem;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.user.UserInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.adapter.CardEntity;
import com.velrobex.watch.ui.home.bannerview.BarBannerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首页健康内容: pull-to-refresh over the watch card (name, battery, link and sync state), the
 * steps banner against the goal, today's calories / distance / stand / active time, the home
 * cards and the latest workouts.
 */
public class HomeCardView extends SwipeRefreshLayout {
    /** Data items' measure types (DataChartActivity "type"). */
    public static final int TYPE_DISTANCE = 1, TYPE_CALORIE = 2, TYPE_STAND = 3, TYPE_BURTIME = 4;
    /**
     * The inner scroller, whose listener is set separately through setOnScrollChangeListener.
     */
    private final NestedScrollView scrollView;
    private final TextView tickName, tickBatty, tickState;
    private final ProgressBar tickProgress;
    /**
     * Shown or hidden by the showTick methods depending on the connection state.
     */
    private final Button reconnectButton, connectButton;
    private final BarBannerView bannerView;
    private final TextView calView, kmView, standView, timeView;
    private final LinearLayout recordLayout;
    private final CardAdapter cardAdapter;
    /**
     * When false, showCards drops the sleep card (itemType 1) from the grid; the saved list is not
     * changed.
     */
    private boolean sleepVisible = true;
    /**
     * Read at click time, so the host may set it after the tiles are bound.
     */
    private OnDataItemListener onDataItemListener;
    private View.OnClickListener onRecordItemListener;

    public HomeCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeCardView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_card_view_health, this);
        scrollView = findViewById(R.id.home_scroll_health);
        tickName = findViewById(R.id.tick_name_health);
        tickBatty = findViewById(R.id.tick_batty_health);
        tickState = findViewById(R.id.tick_state_health);
        tickProgress = findViewById(R.id.tick_progress_health);
        reconnectButton = findViewById(R.id.tick_reconnect_health);
        connectButton = findViewById(R.id.tick_connect_health);
        bannerView = findViewById(R.id.home_banner_health);
        calView = findViewById(R.id.home_cal_health);
        kmView = findViewById(R.id.home_km_health);
        standView = findViewById(R.id.home_stand_health);
        timeView = findViewById(R.id.home_time_health);
        recordLayout = findViewById(R.id.home_records_health);
        // Each tile reports its own type; for example, tapping the km tile calls onDataItem(v, 1).
        bindDataItem(calView, TYPE_CALORIE);
        bindDataItem(kmView, TYPE_DISTANCE);
        bindDataItem(standView, TYPE_STAND);
        bindDataItem(timeView, TYPE_BURTIME);
        RecyclerView cardList = findViewById(R.id.home_cards_health);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        cardList.setLayoutManager(manager);
        // Scrolling is left to the outer NestedScrollView.
        cardList.setNestedScrollingEnabled(false);
        cardAdapter = new CardAdapter();
        cardList.setAdapter(cardAdapter);
        // Half-width data cards take 1 of the 2 columns; every other item takes the whole row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return cardAdapter.getItem(position).getSpanSize();
            }
        });
        // Initial state: not connected, zero values, and the cards from preferences.
        showTickUnConnect();
        setData(null);
    }

    private void bindDataItem(View view, int type) {
        view.setOnClickListener(v -> {
            if (onDataItemListener != null) onDataItemListener.onDataItem(v, type);
        });
    }

    /** Today's values (null shows zeros), the step goal of the signed-in user, the cards again. */
    public void setData(HomeData data) {
        // Null data or null todays shows zero for every value.
        TotalTodays todays = data == null ? null : data.getHomeViewTodays();
        UserInfo info = NineSDK.login().getUserInfo();
        // The goal falls back to 10000 when there is no user or the goal is 0 or less, so the
        // division below never divides by zero.
        int target = info == null || info.getSteptarget() <= 0 ? 10000 : info.getSteptarget();
        int steps = todays == null ? 0 : todays.getTotalsteps();
        bannerView.setTargetStep(target);
        bannerView.setCurrentStep(steps);
        // Integer percent, capped at 100. For example, 7500 of 10000 gives 75, and 12000 gives
        // 120, which is capped to 100.
        bannerView.setCompleteDegree(Math.min(100, steps * 100 / target));
        // Locale.US keeps a dot as the decimal mark. For example, 3.456 km shows as "3.46 km".
        calView.setText(String.format(Locale.US, "%.0f kcal", todays == null ? 0f : todays.getTotalconsume()));
        kmView.setText(String.format(Locale.US, "%.2f km", todays == null ? 0f : todays.getTotaldistance()));
        standView.setText((todays == null ? 0 : todays.getTotalstandtimes()) + "");
        timeView.setText((todays == null ? 0 : todays.getTotaltimes()) + " min");
        // Cards are rebuilt on every setData, which picks up edits saved since the last call.
        showCards();
        // Old rows are cleared first so repeated setData calls do not stack rows.
        recordLayout.removeAllViews();
        List<TrainItem> trains = data == null || data.getTrainData() == null ? null : data.getTrainData().getList();
        if (trains != null) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            // At most the first three workouts, in the order the list holds them.
            for (int i = 0; i < trains.size() && i < 3; i++) {
                TrainItem item = trains.get(i);
                TextView row = new TextView(getContext());
                row.setPadding(0, 12, 0, 12);
                // The start time is in epoch seconds and is shown in local time as MM-dd HH:mm,
                // followed by the steps and the calories.
                row.setText(format.format(new Date(item.getStarttimestamp() * 1000L)) + "  " + item.getStep() + "  "
                        + String.format(Locale.US, "%.0f kcal", item.getCalorie()));
                // the whole record (same fields), so the result page shows it as the history does
                RecordHisModel model = new Gson().fromJson(new Gson().toJson(item), RecordHisModel.class);
                // The host's record listener receives this view and can read the model from its
                // tag.
                row.setTag(model);
                row.setOnClickListener(v -> {
                    if (onRecordItemListener != null) onRecordItemListener.onClick(v);
                });
                recordLayout.addView(row);
            }
        }
    }

    /**
     * Rebuilds from the saved list each time; only the sleep card is filtered out.
     */
    private void showCards() {
        List<CardEntity> cards = new ArrayList<>();
        for (CardEntity c : CardDataUtil.getShowCards(getContext())) {
            if (c.getItemType() == 1 && !sleepVisible) continue;
            cards.add(c);
        }
        cardAdapter.setList(cards);
    }

    /**
     * Takes effect at once by rebuilding the cards.
     */
    public void setSleepDatasVisinlity(boolean visible) {
        sleepVisible = visible;
        showCards();
    }

    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        scrollView.setOnScrollChangeListener(listener);
    }

    // ------------------------------------------------------------------ tick card
    public void showTickUnConnect() {
        tickState.setText(R.string.tick_unconnect_health);
        tickProgress.setVisibility(GONE);
        reconnectButton.setVisibility(VISIBLE);
        connectButton.setVisibility(VISIBLE);
    }

    public void showTickConnecting() {
        tickState.setText(R.string.tick_connecting_health);
        tickProgress.setVisibility(GONE);
        reconnectButton.setVisibility(GONE);
        connectButton.setVisibility(GONE);
    }

    public void showTickConnected() {
        tickState.setText(R.string.tick_connected_health);
        tickProgress.setVisibility(GONE);
        reconnectButton.setVisibility(GONE);
        connectButton.setVisibility(GONE);
    }

    public void showTickConnectFail() {
        tickState.setText(R.string.tick_fail_health);
        tickProgress.setVisibility(GONE);
        reconnectButton.setVisibility(VISIBLE);
        connectButton.setVisibility(GONE);
    }

    public void showTickSyncData() {
        tickState.setText(R.string.tick_sync_health);
        // Only the sync state shows the progress bar.
        tickProgress.setVisibility(VISIBLE);
        reconnectButton.setVisibility(GONE);
        connectButton.setVisibility(GONE);
    }

    public void setTickDeviceName(String name) {
        tickName.setText(name);
    }

    public void setTickBatty(int batty) {
        // For example, 80 shows as "80%".
        tickBatty.setText(batty + "%");
    }

    public void setTickSyncProgress(int progress) {
        tickProgress.setProgress(progress);
        // Reaching 100 switches to the connected state, which hides the bar again.
        if (progress >= 100) showTickConnected();
    }

    public CharSequence getTickStateText() {
        return tickState.getText();
    }

    // ------------------------------------------------------------------ listeners
    public void setStepOnClickListener(View.OnClickListener listener) {
        bannerView.setStepOnClickListener(listener);
    }

    public void setOnTrainDataListener(View.OnClickListener listener) {
        findViewById(R.id.home_train_health).setOnClickListener(listener);
    }

    public void setOnAllRecordItemListener(View.OnClickListener listener) {
        findViewById(R.id.home_all_records_health).setOnClickListener(listener);
    }

    public void setOnRecordItemListener(View.OnClickListener listener) {
        this.onRecordItemListener = listener;
    }

    public void setOnDataItemListener(OnDataItemListener listener) {
        this.onDataItemListener = listener;
    }

    public void setOnCardItemListener(OnItemClickListener listener) {
        cardAdapter.setOnItemClickListener(listener);
    }

    public void setOnEditCardListener(View.OnClickListener listener) {
        findViewById(R.id.home_edit_cards_health).setOnClickListener(listener);
    }

    public void setOnReConnectListener(View.OnClickListener listener) {
        reconnectButton.setOnClickListener(listener);
    }

    public void setOnConnectListener(View.OnClickListener listener) {
        connectButton.setOnClickListener(listener);
    }

    public void setOnHelpListener(View.OnClickListener listener) {
        findViewById(R.id.tick_help_health).setOnClickListener(listener);
    }

    /**
     * Receives the tapped tile and one of the TYPE_ constants.
     */
    public interface OnDataItemListener {
        void onDataItem(View v, int type);
    }

    /** The home cards: one tile each, the sleep card a whole row. */
    private static class CardAdapter extends BaseQuickAdapter<CardEntity, BaseViewHolder> {
        /**
         * Every card uses one layout; the grid span, not the layout, makes sleep fill a row.
         */
        CardAdapter() {
            super(R.layout.card_item_text);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CardEntity card) {
            holder.setText(R.id.cardtext, card.getCardText());
        }
    }
}
