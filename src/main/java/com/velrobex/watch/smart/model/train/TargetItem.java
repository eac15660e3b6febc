/*
 * Holds one training target or wheel entry, built by three constructors: type plus value for a
 * chosen target, label plus value for a wheel option, and label, type and child items for a
 * category. Type and value never change after construction; only the label and selectIndex have
 * setters.
 */
package com.velrobex.watch.smart.model.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动目标：type 0 距离(km) / 1 卡路里 / 2 时间(分钟)；value 0 表示自定义。
 * 分类项（滚轮第一列）持有该类型的可选值 items
 */
public class TargetItem implements Serializable {
    private int type;
    private float value;
    private String lable;
    private int selectIndex;
    /**
     * Starts empty, but the category constructor replaces it with whatever list it gets, null
     * included; that list must be a Serializable implementation such as ArrayList for the item to
     * serialize.
     */
    private List<TargetItem> items = new ArrayList<>();

    public TargetItem(int type, float value) {
        this.type = type;
        this.value = value;
    }

    public TargetItem(String lable, float value) {
        this.lable = lable;
        this.value = value;
    }

    public TargetItem(String lable, int type, List<TargetItem> items) {
        this.lable = lable;
        this.type = type;
        this.items = items;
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
