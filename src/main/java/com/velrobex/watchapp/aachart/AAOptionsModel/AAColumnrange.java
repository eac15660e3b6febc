package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * 区间柱状图选项: grouping false draws every series of a slot at the same place (AAChartView always
 * does); groupPadding is the share of a slot left empty.
 */
public class AAColumnrange {
    public Boolean grouping;
    public Double groupPadding;

    public AAColumnrange grouping(boolean prop) {
        grouping = prop;
        return this;
    }

    public AAColumnrange groupPadding(double prop) {
        groupPadding = prop;
        return this;
    }
}
