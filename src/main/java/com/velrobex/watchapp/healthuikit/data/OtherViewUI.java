/*
 * Builds a vertical layout in code: a fixed-height chart above a pull-to-refresh list that takes
 * the remaining height. showHourDatas turns a day's values into chart options through DataChart
 * and hands them to the chart view. The list's layout manager, adapter and refresh state are set
 * through the pass-through methods. Every constructor calls init, so all children exist before any
 * method is used.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.bralelio.net.model.step.DataDayValue;

/**
 * 数据页基类: the hour chart of the selected day on top, the list of days below in a pull-to-
 * refresh. Subclasses fill the list; showHourDatas draws one day's 24 hours.
 */
public abstract class OtherViewUI extends LinearLayout {
    private AAChartView chartView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DataChart dataChart;

    public OtherViewUI(Context context) {
        super(context);
        init(context);
    }

    public OtherViewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OtherViewUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        dataChart = new DataChart(context);
        chartView = new AAChartView(context);
        // A clear background makes the chart ignore any backgroundColor in the options, so the
        // page behind shows through.
        chartView.setIsClearBackgroundColor(true);
        // 220 dp converted to pixels; multiplying by density keeps the chart the same physical
        // height on screens of any density.
        addView(chartView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (220 * getResources().getDisplayMetrics().density)));
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the refresh list fill whatever height the chart leaves.
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Draws the day's hour values, titled with the unit; null draws 24 empty hours. */
    public void showHourDatas(String unit, DataDayValue dataDayValue) {
        chartView.aa_drawChartWithChartOptions(dataChart.showDayDatas(unit, dataDayValue));
    }

    public AAChartView getChartView() {
        return chartView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void notifyDataSetChanged() {
        // Does nothing until an adapter has been set.
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }
}
