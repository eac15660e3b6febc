/*
 * Holds the colour a point takes while hovered, with a chainable setter.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AAHover {
    public String color;

    public AAHover color(String prop) {
        color = prop;
        return this;
    }
}
