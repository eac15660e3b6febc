package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * 坐标轴标签. format takes "{value}" as the place of the value; formatter (a script function of
 * the web chart) is kept but not run by AAChartView.
 */
public class AALabels {
    public Boolean enabled = true;
    public String format;
    public String formatter;
    public AAStyle style = new AAStyle();
    public Integer autoRotation;

    public AALabels enabled(boolean prop) {
        enabled = prop;
        return this;
    }

    public AALabels format(String prop) {
        format = prop;
        return this;
    }

    public AALabels formatter(String prop) {
        formatter = prop;
        return this;
    }

    public AALabels style(AAStyle prop) {
        style = prop;
        return this;
    }

    public AALabels autoRotation(int prop) {
        autoRotation = prop;
        return this;
    }

    /** The label of one value, after format. */
    public String text(String value) {
        return format == null ? value : format.replace("{value}", value);
    }
}
