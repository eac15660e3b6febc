/*
 * Carries the style and two file paths needed to install a custom dial. The constructor sets all
 * three fields once and there are no setters, so the object never changes; the paths are not
 * checked for null or existence.
 */
package com.velrobex.watch.smart.model.dial;

import com.velrobex.watch.smart.ui.dial.custom.DialStyle;

/**
 * @Description: 自定义表盘安装参数：样式、缩略图和渲染图路径。
 */
public class CusDailParams {
    private DialStyle dialStyle;
    private String thumPath;
    private String renderpath;

    public CusDailParams(DialStyle dialStyle, String thumPath, String renderpath) {
        this.dialStyle = dialStyle;
        this.thumPath = thumPath;
        this.renderpath = renderpath;
    }

    public DialStyle getDialStyle() {
        return dialStyle;
    }

    public String getThumPath() {
        return thumPath;
    }

    public String getRenderpath() {
        return renderpath;
    }
}
