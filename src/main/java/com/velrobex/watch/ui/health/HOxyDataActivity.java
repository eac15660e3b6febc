/*
 * Base page for a measure that has a list of days and an hourly chart. Subclasses supply the
 * measure type, the unit for the list rows and how to draw one day's hours. onCreate clears the
 * chart and calls load. The activity itself receives the days, fills the list and loads the hours
 * of the first row. Pull-to-refresh runs load again, and tapping a row loads that day's hours.
 */
package com.velrobex.watch.ui.health;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watchapp.healthuikit.data.HOxyViewUI;

import java.util.List;

/**
 * 心率/血氧页: the days with records (NineSDK.data().getHistoryDays of the measure type) in a
 * list under the chart; the newest day, or the tapped one, is drawn hour by hour.
 */
public abstract class HOxyDataActivity extends ToolBarActivity implements OnRequestCallBack<List<DataDayValue>> {
    /**
     * Shared with subclasses, whose showHours draws into it.
     */
    protected HOxyViewUI hOxyView;
    private HealthDaysAdapter adapter;

    /** WearCode / HistoryPostUtil measure type: 5 heart rate, 6 blood oxygen. */
    protected abstract int measureType();

    protected abstract String unit();

    /** Draws one day's hours (null before any day is loaded). */
    protected abstract void showHours(DataDayValue day, List<HourItem> hours);

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_hoxy_health;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> onBackPressed());
        hOxyView = findViewById(R.id.hoxy_view_health);
        hOxyView.setLayoutManager(new LinearLayoutManager(this));
        // unit() is read once here, so every row keeps that text.
        adapter = new HealthDaysAdapter(unit());
        hOxyView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> loadHours(adapter.getItem(position)));
        hOxyView.setOnRefreshListener(this::load);
        // Draws the empty state before any request returns.
        showHours(null, null);
        load();
    }

    private void load() {
        hOxyView.setRefreshing(true);
        // The result arrives in this activity's onSuccess or onFailed, and both stop the refresh
        // spinner.
        NineSDK.data().getHistoryDays(measureType(), 1, this);
    }

    private void loadHours(DataDayValue day) {
        // The day string identifies the day for the hour query. A failed query clears the chart
        // rather than leaving the previous day's hours.
        NineSDK.data().getHistoryHours(day.getDays(), measureType(), new OnRequestCallBack<List<HourItem>>() {
            @Override
            public void onSuccess(List<HourItem> hours) {
                showHours(day, hours);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                showHours(null, null);
            }
        });
    }

    @Override
    public void onSuccess(List<DataDayValue> days) {
        hOxyView.setRefreshing(false);
        adapter.setList(days);
        // A null or empty list leaves the chart as it was; otherwise the first row's hours are
        // loaded.
        if (days != null && !days.isEmpty()) {
            loadHours(days.get(0));
        }
    }

    @Override
    public void onFailed(int code, Throwable e) {
        // Only the spinner stops; the list and chart keep their last content.
        hOxyView.setRefreshing(false);
    }
}
