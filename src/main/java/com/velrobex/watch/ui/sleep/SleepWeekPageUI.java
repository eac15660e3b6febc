/*
 * Loads a week of sleep data when the page is lazily initialised and draws it as a chart built by
 * SleepWeekChart. The page is its own request callback: a loading dialog covers the request, and
 * both results dismiss it. An empty or failed result shows the no-data label.
 */
package com.velrobex.watch.ui.sleep;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.sleep.week.SleepWeekData;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.ui.R;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;

/*一周的睡眠数据显示页面: one stacked bar a night (light, deep, REM, awake) for the last 7 nights*/
public class SleepWeekPageUI extends BasicFragment implements OnRequestCallBack<SleepWeekData> {

    private AAChartView chartView;
    private TextView notDataView;
    private SleepWeekChart sleepChart;

    @Override
    protected int setContentView() {
        return R.layout.sleep_week_page_health;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        chartView = view.findViewById(R.id.aachartview);
        notDataView = view.findViewById(R.id.tv_sleep_week_not_data);
        chartView.setIsClearBackgroundColor(true);
        sleepChart = new SleepWeekChart(getActivity());
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        NineSDK.health().getWeekSleep(1, this);
    }

    @Override
    public void onSuccess(SleepWeekData data) {
        dismissLoading();
        boolean empty = data == null || data.getDatas() == null || data.getDatas().isEmpty();
        notDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Drawn even when the data is empty, so formatWeekOption must accept null or empty data;
        // the no-data label shows alongside the chart.
        chartView.aa_drawChartWithChartOptions(sleepChart.formatWeekOption(data));
    }

    @Override
    public void onFailed(int code, Throwable throwable) {
        dismissLoading();
        // The chart is left as it was; only the label changes.
        notDataView.setVisibility(View.VISIBLE);
    }
}
