/*
 * A layout that shows blood-oxygen or heart-rate data as a chart above a pull-to-refresh list.
 * Each constructor inflates the layout and looks up the child views, so the setters and draw
 * methods can assume they exist. The refresh and list methods only pass their arguments to the
 * refresh layout and list view, while the show methods turn day or heart data into chart options
 * with DataChart and draw them on the chart view.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.model.heart.HeartRow;
import com.bralelio.net.model.step.DataDayValue;

import npLog.nopointer.core.NpLog;

public class HOxyViewUI extends LinearLayout {

    private View heartView;
    private AAChartView chartView;
    private DataChart dataChart;
    private String heartLable;
    private String heartUnitLable;
    private SwipeRefreshLayout refreshView;
    private RecyclerView listView;
    private TextView yearText;

    public HOxyViewUI(Context context) {
        super(context);
        initView(context);
    }

    public HOxyViewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HOxyViewUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    protected void initView(Context context) {
        inflate(context, R.layout.hoxy_view_layout, this);

        heartView = findViewById(R.id.heart_view);
        // The background comes from a color resource used as a drawable.
        heartView.setBackground(getResources().getDrawable(R.color.chart_hoxy_color));
        chartView = findViewById(R.id.mchartview);
        refreshView = findViewById(R.id.refresh_view);
        listView = findViewById(R.id.listview);
        yearText = findViewById(R.id.year_text);
        dataChart = new DataChart(context);
        // Asks the chart view to clear its own background color.
        chartView.setIsClearBackgroundColor(true);

        // Chart labels are read once here and reused for every heart chart.
        heartLable = getResources().getString(R.string.data_chart_heart);
        heartUnitLable = getResources().getString(R.string.data_chart_heartunit);


    }


    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshView.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refresh) {
        refreshView.setRefreshing(refresh);
    }

    /**
     * 显示血氧
     **/
    public void showOxyHourDatas(String lable, DataDayValue chartData) {
        // Logs the label and the day data as JSON before the chart is built.
        NpLog.log("血氧 FUCK = " + lable);
        NpLog.log("血氧 lable = " + new Gson().toJson(lable));
        NpLog.log("血氧 chartData = " + new Gson().toJson(chartData));

        // Builds the day chart options from the given label and day data, then draws them.
        AAOptions options = dataChart.showDayOxy(lable, chartData);
        chartView.aa_drawChartWithChartOptions(options);
    }

    /**
     * 显示心率
     */
    public void showHeartHourDatas(HeartRow chartData) {
        NpLog.log("心率 chartData = " + new Gson().toJson(chartData));
        // Builds the heart chart with the labels read in initView, then draws it.
        AAOptions options = dataChart.showHeartChart(heartLable, heartUnitLable, chartData);
        chartView.aa_drawChartWithChartOptions(options);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        listView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        listView.addItemDecoration(decor);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

}
