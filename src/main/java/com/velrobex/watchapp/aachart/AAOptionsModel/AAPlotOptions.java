package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * 各类图表的绘制选项; only the column-range settings are used.
 */
public class AAPlotOptions {
    public AAColumnrange columnrange = new AAColumnrange();
}
