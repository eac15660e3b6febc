/*
 * Holds the whole chart configuration that AAChartView draws. The fields are public, and some have
 * chainable setters.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;

/**
 * 图表的全部配置, as AAChartModel.aa_toAAOptions builds it and AAChartView draws it.
 */
public class AAOptions {
    public String chartType;
    public String backgroundColor;
    /**
     * AAChartView stacks series whenever this is non-null, whatever text it holds.
     */
    public String stacking;
    /**
     * Only Boolean.TRUE turns the chart on its side; null counts as false.
     */
    public Boolean inverted;
    public Boolean dataLabelsEnabled;
    public Boolean legendEnabled;
    public String[] colorsTheme;
    public Float borderRadius;
    public Float markerRadius;
    public String markerSymbol;
    public String markerSymbolStyle;
    public Boolean touchEventEnabled;
    public AATitle title;
    public AATitle subtitle;
    /**
     * The axes, tooltip and plot options start as fresh objects so they can be configured in
     * place; series starts null, which the view treats as no series.
     */
    public AAXAxis xAxis = new AAXAxis();
    public AAYAxis yAxis = new AAYAxis();
    public AAYAxis[] yAxisArray;
    public AATooltip tooltip = new AATooltip();
    public AAPlotOptions plotOptions = new AAPlotOptions();
    public AASeriesElement[] series;

    public AAOptions tooltip(AATooltip prop) {
        tooltip = prop;
        return this;
    }

    public AAOptions xAxis(AAXAxis prop) {
        xAxis = prop;
        return this;
    }

    public AAOptions yAxis(AAYAxis prop) {
        yAxis = prop;
        return this;
    }

    public AAOptions yAxisArray(AAYAxis[] prop) {
        yAxisArray = prop;
        return this;
    }

    public AAOptions series(AASeriesElement[] prop) {
        series = prop;
        return this;
    }
}
