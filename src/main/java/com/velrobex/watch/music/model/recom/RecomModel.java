/*
 * Serializable recommendation category holding an id and a display name; the id is the kind of
 * value MusicManager.getRecomMusics takes as categoryId.
 */
package com.velrobex.watch.music.model.recom;

import java.io.Serializable;

/**
 * 推荐分类（MusicListActivity page 0）
 */
public class RecomModel implements Serializable {
    private long categoryid;
    private String categoryname;

    public long getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(long categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }
}
