/*
 * Holds a title's text and style, both null until set; the setters return the title so calls
 * chain.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AATitle {
    public String text;
    public AAStyle style;

    public AATitle text(String prop) {
        text = prop;
        return this;
    }

    public AATitle style(AAStyle prop) {
        style = prop;
        return this;
    }
}
