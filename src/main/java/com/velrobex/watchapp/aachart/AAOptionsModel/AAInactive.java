/*
 * Holds whether the inactive state applies, with a chainable setter; null leaves it unset.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AAInactive {
    public Boolean enabled;

    public AAInactive enabled(boolean prop) {
        enabled = prop;
        return this;
    }
}
