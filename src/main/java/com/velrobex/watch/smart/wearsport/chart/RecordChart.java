/*
 * Styles an MPAndroidChart LineChart as a fixed, non-zooming, non-draggable line plot and loads
 * one series of entries into it. The constructor runs initChart, which hides the description,
 * legend and right axis, styles the bottom X axis and inverts the left Y axis. setLineColor must
 * be called before setDatasFix, because the colour is copied into the data set only when that set
 * is built.
 */
package com.velrobex.watch.smart.wearsport.chart;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class RecordChart {

    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis yAxis;

    /**
     * Stays 0 until setLineColor is called; Android reads 0 as a fully transparent colour.
     */
    private int lineColor;


    public RecordChart(LineChart chart) {
        lineChart = chart;
        initChart(chart);
    }

    /**
     * Can be called again to rebind to another chart; it replaces lineChart, xAxis and yAxis
     * together.
     */
    public void initChart(LineChart chart) {
        lineChart = chart;
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setNoDataTextColor(Color.parseColor("#AAAAAA"));
        chart.setNoDataText("No Data");
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setDragDecelerationEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        setxAxis(chart.getXAxis());

        xAxis = chart.getXAxis();
        yAxis = chart.getAxisLeft();
        // The left axis is inverted, so larger values are drawn nearer the bottom.
        setyAxis(yAxis, Color.parseColor("#174090"), true);

    }

    public void setLineColor(int color){
        lineColor = color;
    }

    public void setxAxis(XAxis axis){
        axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        axis.setDrawGridLines(false);
        axis.setDrawAxisLine(false);
        axis.setTextSize(10.0f);
        axis.setTextColor(Color.parseColor("#AAAAAA"));
    }

    /**
     * Labels sit outside the plot area, and the dashed grid uses 10-unit dashes and gaps with a 10
     * phase.
     */
    public void setyAxis(YAxis yAxis,int color,boolean isInversed){
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        yAxis.enableGridDashedLine(10f,10f,10f);
        yAxis.setDrawAxisLine(false);
        yAxis.setTextColor(color);
        yAxis.setTextSize(10.0f);
        yAxis.setInverted(isInversed);
    }

    /**
     * Each call replaces all chart data with this single set and redraws at once; the width is in
     * pixels, converted from 0.6 dp.
     */
    public void setDatasFix(List<Entry> entryfix){
        LineDataSet lineDataSet = new LineDataSet(entryfix, "");
        lineDataSet.setLineWidth(dp2px(0.6f));
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setColor(lineColor);
        LineData lineData = new LineData(lineDataSet);

        lineData.setHighlightEnabled(true);

        lineChart.setData(lineData);
        lineChart.invalidate();
    }



    /**
     * Uses the system display metrics rather than a Context, e.g. at density 2.0, 0.6 dp becomes
     * 1.2 px.
     */
    public static float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }
}
