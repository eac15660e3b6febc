package com.velrobex.watch.smart.model.data.today;

import java.io.Serializable;

/**
 * 手表今日数据（TODAY_DATA）中的一项数值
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
