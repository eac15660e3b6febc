/*
 * Serializable playlist entry with an id, name, picture address and description. detailCategoryId
 * is the kind of value MusicManager.getTopListMusics takes; it reaches the server as the "id"
 * query parameter.
 */
package com.velrobex.watch.music.model.toplist;

import java.io.Serializable;

/**
 * 歌单（MusicListActivity page 1）
 */
public class TopListModel implements Serializable {
    private long detailCategoryId;
    private String detailName;
    private String picUrl;
    private String desc;

    public long getDetailCategoryId() {
        return detailCategoryId;
    }

    public void setDetailCategoryId(long detailCategoryId) {
        this.detailCategoryId = detailCategoryId;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
