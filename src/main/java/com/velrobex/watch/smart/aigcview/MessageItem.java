/*
 * One chat list entry for a multi-type adapter: getItemType returns itemType so the adapter can
 * choose a layout per entry. Text entries carry message; image entries carry a list of URLs, with
 * message set to the empty string.
 */
package com.velrobex.watch.smart.aigcview;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 一条聊天气泡: itemType 0 文字, 1 图片; direction 0 AI 回复, 1 用户发送
 */
public class MessageItem implements MultiItemEntity {
    /**
     * 0 unless passed to the four-argument constructor.
     */
    private int id;
    private int itemType;
    private int direction;
    private String message;
    private List<String> imgUrls;

    public MessageItem(int id, int itemType, int direction, String message) {
        this.id = id;
        this.itemType = itemType;
        this.direction = direction;
        this.message = message;
    }

    /**
     * id defaults to 0.
     */
    public MessageItem(int itemType, int direction, String message) {
        this(0, itemType, direction, message);
    }

    /**
     * message is "" here rather than null, so getMessage is non-null for entries built this way.
     */
    public MessageItem(int itemType, int direction, List<String> imgUrls) {
        this(0, itemType, direction, "");
        this.imgUrls = imgUrls;
    }

    public int getId() {
        return id;
    }

    public int getDirection() {
        return direction;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
