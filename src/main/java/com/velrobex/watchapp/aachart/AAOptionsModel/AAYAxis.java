package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Y 轴. opposite puts it on the right.
 */
public class AAYAxis extends AAAxis<AAYAxis> {
    public Boolean opposite;

    public AAYAxis opposite(boolean prop) {
        opposite = prop;
        return this;
    }
}
