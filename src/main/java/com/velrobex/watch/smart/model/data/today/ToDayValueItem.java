package com.velrobex.watch.smart.model.data.today;

import java.io.Serializable;

/**
 * One of today's values as the watch reports it in the today JSON (steps, calories, heart rate...).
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
