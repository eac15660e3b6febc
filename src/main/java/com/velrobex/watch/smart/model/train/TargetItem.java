package com.velrobex.watch.smart.model.train;

import java.io.Serializable;
import java.util.List;

/**
 * A training target. As a category (type 0 distance, 1 calories, 2 time) it holds its value rows;
 * as a row it holds a value and its label; as the chosen target, type, value and the row index.
 */
public class TargetItem implements Serializable {
    private int type;
    private float value;
    private String lable;
    private int selectIndex;
    private List<TargetItem> items;

    public TargetItem(String lable, int type, List<TargetItem> items) {
        this.lable = lable;
        this.type = type;
        this.items = items;
    }

    public TargetItem(String lable, float value) {
        this.lable = lable;
        this.value = value;
    }

    public TargetItem(int type, float value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public List<TargetItem> getItems() {
        return items;
    }
}
