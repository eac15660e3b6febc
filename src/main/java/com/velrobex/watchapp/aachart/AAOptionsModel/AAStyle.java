package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * 文字样式: colour, size, weight and width of a label or tooltip text.
 */
public class AAStyle {
    public String color;
    public Float fontSize;
    public String fontWeight;
    public Integer width;

    public AAStyle color(String prop) {
        color = prop;
        return this;
    }

    public AAStyle fontSize(float prop) {
        fontSize = prop;
        return this;
    }

    public AAStyle fontWeight(String prop) {
        fontWeight = prop;
        return this;
    }

    public AAStyle width(int prop) {
        width = prop;
        return this;
    }
}
