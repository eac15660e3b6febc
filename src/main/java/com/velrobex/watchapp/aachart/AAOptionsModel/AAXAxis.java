package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * X 轴: the categories and the shared axis settings.
 */
public class AAXAxis extends AAAxis<AAXAxis> {
    public String[] categories;

    public AAXAxis categories(String[] prop) {
        categories = prop;
        return this;
    }
}
