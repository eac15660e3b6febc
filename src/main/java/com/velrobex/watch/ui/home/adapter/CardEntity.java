package com.velrobex.watch.ui.home.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 首页卡片：itemType 为列表中的样式（1 睡眠卡片，2 数据卡片，3 分组标题，4 空提示），
 * type 为数据类型（11 心率，12 血氧，13 喝水，14 体重）
 */
public class CardEntity implements MultiItemEntity, Serializable {
    private final int itemType;
    private final int type;
    private final String cardText;

    public CardEntity(int itemType, int type, String cardText) {
        this.itemType = itemType;
        this.type = type;
        this.cardText = cardText;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getType() {
        return type;
    }

    public String getCardText() {
        return cardText;
    }
}
