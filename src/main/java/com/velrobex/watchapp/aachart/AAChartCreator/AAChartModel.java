/*
 * Collects chart settings through chained setters, each of which stores one field and returns
 * this; aa_toAAOptions then copies them into a new AAOptions. Settings left unset stay null, and
 * most are copied into the options as null. Axis grid width, tick interval and y-axis line width
 * are applied only when set. The options get the same series array, and its elements are changed
 * in place to fill in a missing type and colour.
 */
package com.velrobex.watchapp.aachart.AAChartCreator;

import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATitle;

/**
 * 图表模型: the fluent settings of one chart, turned into AAOptions by aa_toAAOptions.
 */
public class AAChartModel {
    /**
     * Default chart type, used for the options and for every series without a type of its own.
     */
    private String chartType = "column";
    /**
     * Title and subtitle default to empty text rather than null.
     */
    private String title = "";
    private String subtitle = "";
    private AAStyle subtitleStyle;
    private String backgroundColor;
    private String[] categories;
    /**
     * Boxed so that null means unset; aa_toAAOptions then leaves that axis setting untouched.
     */
    private Float xAxisGridLineWidth;
    private Integer xAxisTickInterval;
    /**
     * Axes stay visible unless turned off, and inverted stays false unless set.
     */
    private Boolean xAxisVisible = true;
    private Float yAxisGridLineWidth;
    private Integer yAxisTickInterval;
    private Boolean yAxisVisible = true;
    /**
     * Copied to the y axis even when null, so an unset bound leaves the axis with null.
     */
    private Float yAxisMax;
    private Float yAxisMin;
    private String yAxisTitle;
    private Float yAxisLineWidth;
    private Boolean dataLabelsEnabled;
    private Boolean legendEnabled;
    private String markerSymbol;
    private String markerSymbolStyle;
    private Float markerRadius;
    private Float borderRadius;
    private String stacking;
    private Boolean inverted = false;
    private String[] colorsTheme;
    private Boolean touchEventEnabled;
    private String tooltipValueSuffix;
    private AASeriesElement[] series;

    public AAChartModel chartType(String prop) {
        chartType = prop;
        return this;
    }

    public AAChartModel title(String prop) {
        title = prop;
        return this;
    }

    public AAChartModel subtitle(String prop) {
        subtitle = prop;
        return this;
    }

    public AAChartModel subtitleStyle(AAStyle prop) {
        subtitleStyle = prop;
        return this;
    }

    public AAChartModel backgroundColor(String prop) {
        backgroundColor = prop;
        return this;
    }

    public AAChartModel categories(String[] prop) {
        categories = prop;
        return this;
    }

    public AAChartModel xAxisGridLineWidth(float prop) {
        xAxisGridLineWidth = prop;
        return this;
    }

    public AAChartModel xAxisTickInterval(int prop) {
        xAxisTickInterval = prop;
        return this;
    }

    public AAChartModel xAxisVisible(boolean prop) {
        xAxisVisible = prop;
        return this;
    }

    public AAChartModel yAxisGridLineWidth(float prop) {
        yAxisGridLineWidth = prop;
        return this;
    }

    public AAChartModel yAxisTickInterval(int prop) {
        yAxisTickInterval = prop;
        return this;
    }

    public AAChartModel yAxisVisible(boolean prop) {
        yAxisVisible = prop;
        return this;
    }

    public AAChartModel yAxisMax(float prop) {
        yAxisMax = prop;
        return this;
    }

    public AAChartModel yAxisMin(float prop) {
        yAxisMin = prop;
        return this;
    }

    public AAChartModel yAxisTitle(String prop) {
        yAxisTitle = prop;
        return this;
    }

    public AAChartModel yAxisLineWidth(float prop) {
        yAxisLineWidth = prop;
        return this;
    }

    public AAChartModel dataLabelsEnabled(boolean prop) {
        dataLabelsEnabled = prop;
        return this;
    }

    public AAChartModel legendEnabled(boolean prop) {
        legendEnabled = prop;
        return this;
    }

    public AAChartModel markerSymbol(String prop) {
        markerSymbol = prop;
        return this;
    }

    public AAChartModel markerSymbolStyle(String prop) {
        markerSymbolStyle = prop;
        return this;
    }

    public AAChartModel markerRadius(float prop) {
        markerRadius = prop;
        return this;
    }

    public AAChartModel borderRadius(float prop) {
        borderRadius = prop;
        return this;
    }

    public AAChartModel stacking(String prop) {
        stacking = prop;
        return this;
    }

    public AAChartModel inverted(boolean prop) {
        inverted = prop;
        return this;
    }

    public AAChartModel colorsTheme(String[] prop) {
        colorsTheme = prop;
        return this;
    }

    public AAChartModel touchEventEnabled(boolean prop) {
        touchEventEnabled = prop;
        return this;
    }

    public AAChartModel tooltipValueSuffix(String prop) {
        tooltipValueSuffix = prop;
        return this;
    }

    public AAChartModel series(AASeriesElement[] prop) {
        series = prop;
        return this;
    }

    /**
     * 模型转成配置: the axes get the categories, range, grid and visibility set here; series without
     * their own type take the chart type, and without a colour the theme's colour at their index.
     */
    public AAOptions aa_toAAOptions() {
        AAOptions options = new AAOptions();
        options.chartType = chartType;
        options.backgroundColor = backgroundColor;
        options.title = new AATitle().text(title);
        // The subtitle style is null when it was never set.
        options.subtitle = new AATitle().text(subtitle).style(subtitleStyle);
        options.stacking = stacking;
        options.inverted = inverted;
        options.dataLabelsEnabled = dataLabelsEnabled;
        options.legendEnabled = legendEnabled;
        options.colorsTheme = colorsTheme;
        options.borderRadius = borderRadius;
        options.markerRadius = markerRadius;
        options.markerSymbol = markerSymbol;
        options.markerSymbolStyle = markerSymbolStyle;
        options.touchEventEnabled = touchEventEnabled;
        // Categories and visibility are always written to the x axis, even as null; grid width and
        // tick interval only when set.
        options.xAxis.categories(categories).visible(xAxisVisible);
        if (xAxisGridLineWidth != null) options.xAxis.gridLineWidth(xAxisGridLineWidth);
        if (xAxisTickInterval != null) options.xAxis.tickInterval(xAxisTickInterval);
        // The y-axis title is always a new AATitle, which holds null text when no title was set.
        options.yAxis.visible(yAxisVisible).title(new AATitle().text(yAxisTitle));
        if (yAxisGridLineWidth != null) options.yAxis.gridLineWidth(yAxisGridLineWidth);
        if (yAxisTickInterval != null) options.yAxis.tickInterval(yAxisTickInterval);
        if (yAxisLineWidth != null) options.yAxis.lineWidth(yAxisLineWidth);
        options.yAxis.max = yAxisMax;
        options.yAxis.min = yAxisMin;
        options.tooltip.valueSuffix(tooltipValueSuffix);
        if (series != null) {
            for (int i = 0; i < series.length; i++) {
                AASeriesElement s = series[i];
                // Null entries are skipped but keep their slot, so the colour index of each later
                // series still matches its position.
                if (s == null) continue;
                // Changes the caller's series object: an explicit type is kept, otherwise the
                // chart type fills in.
                if (s.type == null) s.type = chartType;
                if (s.color == null && colorsTheme != null && colorsTheme.length > 0) {
                    // Colours cycle through the theme by array index, e.g. with 3 theme colours
                    // the series at index 4 takes theme colour 1 (4 % 3). A series with its own
                    // colour keeps it, and an empty or unset theme assigns none.
                    s.color = colorsTheme[i % colorsTheme.length];
                }
            }
        }
        options.series = series;
        return options;
    }
}
