package com.velrobex.watch.ui.home.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页卡片: itemType 1 sleep (full width), 2 a data card (half width), 3 the "hidden" header and
 * 4 an empty-section placeholder of the edit list; type 10 sleep, 11 heart rate, 12 blood oxygen,
 * 13 water, 14 weight.
 */
public class CardEntity implements MultiItemEntity {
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

    /** Columns of the two-column grid: sleep, the header and placeholders take the whole row. */
    public int getSpanSize() {
        return itemType == 2 ? 1 : 2;
    }
}
