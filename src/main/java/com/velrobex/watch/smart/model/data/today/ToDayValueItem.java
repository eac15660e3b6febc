package com.velrobex.watch.smart.model.data.today;

import java.io.Serializable;

/**
 * 当天某项数据, one member of the watch's TODAY_DATA JSON: {"value": ...}.
 */
public class ToDayValueItem implements Serializable {
    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
