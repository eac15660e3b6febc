/*
 * Shows step counts for a range of days ending today as a column chart; subclasses choose the
 * length through days(). Each resume requests the day list. onSuccess buckets it with countsByDay
 * against local midnight, labels each column, sums the counts and draws the chart. onViewCreated
 * runs the same path with null to draw an all-zero chart first.
 */
package com.velrobex.watch.ui.step;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.ui.R;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 步数周/月页: the step counts of the last {@link #days()} days, one column a day ending today,
 * from the server's day list (NineSDK.data().getHistoryDays, measure type 0), and their total.
 */
public abstract class StepRangeUiKit extends BasicFragment implements OnRequestCallBack<List<DataDayValue>> {
    /**
     * Measure type for steps, also used by StepDayUiKit's hourly request.
     */
    public static final int STEPS = 0;
    private AAChartView chartView;
    private TextView totalView;

    /**
     * Number of columns. It also picks the label format: weekday names up to 7 days, month/day
     * beyond that.
     */
    protected abstract int days();

    @Override
    protected int setContentView() {
        return R.layout.step_page_health;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        chartView = view.findViewById(R.id.step_chart_health);
        totalView = view.findViewById(R.id.step_total_health);
        chartView.setIsClearBackgroundColor(true);
        onSuccess(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        NineSDK.data().getHistoryDays(STEPS, 1, this);
    }

    /**
     * Day i of the range (0 = the oldest) gets the count of the server day starting at that
     * midnight; days the list does not hold stay 0.
     */
    public static float[] countsByDay(List<DataDayValue> list, int days, long todayStartMs) {
        float[] counts = new float[days];
        if (list == null) return counts;
        for (DataDayValue day : list) {
            // The days field must be a string of digits, read as unix seconds; null rows and any
            // other strings are skipped.
            if (day == null || day.getDays() == null || !day.getDays().matches("[0-9]+")) continue;
            long dayMs = Long.parseLong(day.getDays()) * 1000L;
            // Rounding absorbs 23- and 25-hour days around clock changes. With 7 days, today gives
            // back 0 and index 6, and yesterday gives back 1 and index 5. A day 7 or more days
            // back, or in the future, is dropped. Two rows for the same day add up.
            long back = Math.round((todayStartMs - dayMs) / 86400000d);
            if (back >= 0 && back < days) counts[(int) (days - 1 - back)] += day.getCount();
        }
        return counts;
    }

    @Override
    public void onSuccess(List<DataDayValue> list) {
        // Returns when the views have not been looked up yet.
        if (chartView == null) return;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        float[] counts = countsByDay(list, days(), today);
        SimpleDateFormat format = new SimpleDateFormat(days() <= 7 ? "EEE" : "MM/dd", Locale.getDefault());
        String[] labels = new String[days()];
        Object[] values = new Object[days()];
        long total = 0;
        for (int i = 0; i < days(); i++) {
            // Column i is the date (days - 1 - i) days before today, matching the index
            // countsByDay uses.
            labels[i] = format.format(new Date(today - (days() - 1 - i) * 86400000L));
            // Counts are cut to whole numbers for both the chart and the total.
            values[i] = (int) counts[i];
            total += (long) counts[i];
        }
        totalView.setText(String.valueOf(total));
        chartView.aa_drawChartWithChartOptions(new AAChartModel()
                .chartType("column")
                .backgroundColor("#00000000")
                .categories(labels)
                .yAxisMin(0)
                .dataLabelsEnabled(false)
                .legendEnabled(false)
                .series(new AASeriesElement[]{new AASeriesElement().name(getString(R.string.step_chart_title)).data(values).color("#1B9E50")})
                .aa_toAAOptions());
    }

    /**
     * Failure keeps the last chart.
     */
    @Override
    public void onFailed(int code, Throwable e) {
    }
}
