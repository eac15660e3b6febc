/*
 * Holds one series of the chart; each setter stores its value and returns the element so calls can
 * chain. AAChartView reads only data, color, type and lineWidth. Boxed fields stay null until set,
 * and the view then uses its own defaults.
 */
package com.velrobex.watchapp.aachart.AAChartCreator;

import com.velrobex.watchapp.aachart.AAOptionsModel.AAStates;

/**
 * 一组数据. data holds one entry per category: a number, or a [low, high] pair (Object[] or
 * int[]) for range charts.
 */
public class AASeriesElement {
    public String name;
    /**
     * Each entry is read through AAChartView.point; entries it cannot read are skipped, which
     * breaks no slot positions.
     */
    public Object[] data;
    public String color;
    /**
     * Only "line", "spline" and "area" draw as lines in AAChartView; any other value, or null,
     * draws columns.
     */
    public String type;
    public Float borderRadius;
    /**
     * Boxed so that null means unset, in which case the view strokes 3 px.
     */
    public Float lineWidth;
    public Boolean step;
    public String dashStyle;
    public Boolean colorByPoint;
    public AAStates states;

    public AASeriesElement name(String prop) {
        name = prop;
        return this;
    }

    public AASeriesElement data(Object[] prop) {
        data = prop;
        return this;
    }

    public AASeriesElement color(String prop) {
        color = prop;
        return this;
    }

    public AASeriesElement type(String prop) {
        type = prop;
        return this;
    }

    public AASeriesElement borderRadius(float prop) {
        borderRadius = prop;
        return this;
    }

    public AASeriesElement lineWidth(float prop) {
        lineWidth = prop;
        return this;
    }

    public AASeriesElement step(boolean prop) {
        step = prop;
        return this;
    }

    public AASeriesElement dashStyle(String prop) {
        dashStyle = prop;
        return this;
    }

    public AASeriesElement colorByPoint(boolean prop) {
        colorByPoint = prop;
        return this;
    }

    public AASeriesElement states(AAStates prop) {
        states = prop;
        return this;
    }
}
