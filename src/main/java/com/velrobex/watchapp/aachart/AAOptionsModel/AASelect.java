/*
 * Holds the colour of a selected point, with a chainable setter.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AASelect {
    public String color;

    public AASelect color(String prop) {
        color = prop;
        return this;
    }
}
