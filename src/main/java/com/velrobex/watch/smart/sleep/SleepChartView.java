/*
 * Inflates a layout holding an AAChartView and two arrow TextViews, then draws a single-series
 * column chart from a SleepMonth each time setChartDatas is called. The arrows get their click
 * listeners, and the right arrow its enabled state, from the caller. Paging itself happens in
 * those listeners.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelio.net.model.health.SleepMonth;
import com.velrobex.watch.smart.R;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;

/**
 * 月睡眠图: the page's average night and average light sleep as columns (hours), with arrows to
 * older (left) and newer (right) pages.
 */
public class SleepChartView extends LinearLayout {
    private final AAChartView chartView;
    private final TextView leftView, rightView;

    public SleepChartView(Context context) {
        this(context, null);
    }

    public SleepChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.sleep_chart_view_health, this);
        chartView = findViewById(R.id.slp_chart_health);
        leftView = findViewById(R.id.slp_chart_left_health);
        rightView = findViewById(R.id.slp_chart_right_health);
        chartView.setIsClearBackgroundColor(true);
    }

    public void setChartDatas(SleepMonth month) {
        // A null month draws two zero columns; otherwise each value is divided by 60 to give
        // hours, so 450 becomes 7.5.
        float avg = month == null ? 0 : month.getAvg() / 60f;
        float light = month == null ? 0 : month.getAvglight() / 60f;
        chartView.aa_drawChartWithChartOptions(new AAChartModel()
                .chartType("column")
                .backgroundColor("#2E1968")
                .categories(new String[]{getContext().getString(R.string.sleep_avg_label), getContext().getString(R.string.sleep_lg_lable)})
                .yAxisMin(0)
                .legendEnabled(false)
                .dataLabelsEnabled(true)
                .series(new AASeriesElement[]{new AASeriesElement().name(getContext().getString(R.string.sleep_title))
                        .data(new Object[]{avg, light}).color("#753BFF")})
                .aa_toAAOptions());
    }

    /**
     * Exposes the chart so callers can act on it directly, outside setChartDatas.
     */
    public AAChartView getChartView() {
        return chartView;
    }

    public void setRightEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
        // setEnabled(false) keeps the click listener from firing, and the alpha dims the arrow to
        // 30% so the state is visible.
        rightView.setAlpha(enabled ? 1f : 0.3f);
    }

    public void setOnLeftListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setOnRightListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
