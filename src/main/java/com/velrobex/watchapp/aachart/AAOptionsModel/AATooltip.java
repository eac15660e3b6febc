/*
 * Holds the tooltip settings, with setters that return the tooltip so calls chain. enabled starts
 * true and style starts as an empty AAStyle that can be filled in place. Every other field stays
 * null until set, so null can be told apart from an explicit false or 0.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * 浮动提示框. formatter is a script function of the web chart: kept, not run.
 */
public class AATooltip {
    public Boolean enabled = true;
    public Boolean useHTML;
    public Integer valueDecimals;
    public String valueSuffix;
    public String backgroundColor;
    public String borderColor;
    public Float borderRadius;
    public AAStyle style = new AAStyle();
    public String formatter;
    public Boolean shared;

    public AATooltip enabled(boolean prop) {
        enabled = prop;
        return this;
    }

    public AATooltip useHTML(boolean prop) {
        useHTML = prop;
        return this;
    }

    public AATooltip valueDecimals(int prop) {
        valueDecimals = prop;
        return this;
    }

    public AATooltip valueSuffix(String prop) {
        valueSuffix = prop;
        return this;
    }

    public AATooltip backgroundColor(String prop) {
        backgroundColor = prop;
        return this;
    }

    public AATooltip borderColor(String prop) {
        borderColor = prop;
        return this;
    }

    public AATooltip borderRadius(float prop) {
        borderRadius = prop;
        return this;
    }

    public AATooltip style(AAStyle prop) {
        style = prop;
        return this;
    }

    public AATooltip formatter(String prop) {
        formatter = prop;
        return this;
    }

    public AATooltip shared(boolean prop) {
        shared = prop;
        return this;
    }
}
