/*
 * Groups the hover, select and inactive styles of a series' points. Each starts null, and the
 * setters return this so calls chain.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * 点的状态样式: hover, select, inactive.
 */
public class AAStates {
    public AAHover hover;
    public AASelect select;
    public AAInactive inactive;

    public AAStates hover(AAHover prop) {
        hover = prop;
        return this;
    }

    public AAStates select(AASelect prop) {
        select = prop;
        return this;
    }

    public AAStates inactive(AAInactive prop) {
        inactive = prop;
        return this;
    }
}
