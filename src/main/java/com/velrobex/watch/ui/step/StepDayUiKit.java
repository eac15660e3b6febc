/*
 * Shows today's hourly step chart and the day's total. The view first draws an empty chart, and
 * each resume asks for the hours starting at local midnight. The result is summed, wrapped in a
 * DataDayValue and charted by DataChart.
 */
package com.velrobex.watch.ui.step;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.ui.R;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.healthuikit.data.DataChart;

import java.util.Calendar;
import java.util.List;

/**
 * 日步数: today's steps hour by hour (NineSDK.data().getHistoryHours, measure type 0) and their
 * sum.
 */
public class StepDayUiKit extends BasicFragment implements OnRequestCallBack<List<HourItem>> {
    private AAChartView chartView;
    private TextView totalView;

    @Override
    protected int setContentView() {
        return R.layout.step_page_health;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        chartView = view.findViewById(R.id.step_chart_health);
        totalView = view.findViewById(R.id.step_total_health);
        chartView.setIsClearBackgroundColor(true);
        // Draws the empty state, with a total of 0, before any data arrives.
        onSuccess(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Local midnight of today; its seconds, as a decimal string, are the start time passed to
        // the request.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        NineSDK.data().getHistoryHours(String.valueOf(c.getTimeInMillis() / 1000), StepRangeUiKit.STEPS, this);
    }

    @Override
    public void onSuccess(List<HourItem> hours) {
        // Returns when the views have not been looked up yet.
        if (chartView == null) return;
        DataDayValue day = new DataDayValue();
        day.setHourItems(hours);
        long total = 0;
        if (hours != null) {
            // Each hour's value is cut to a whole number before it is added, so 120.7 and 30.2
            // give 150.
            for (HourItem h : hours) total += (long) h.getValue();
        }
        day.setCount(total);
        totalView.setText(String.valueOf(total));
        chartView.aa_drawChartWithChartOptions(new DataChart(getContext()).showDayDatas(getString(R.string.step_chart_title), day));
    }

    /**
     * Failure keeps whatever is already drawn.
     */
    @Override
    public void onFailed(int code, Throwable e) {
    }
}
