/*
 * Holds one page of NoticRows entries: the current page number, the total page count and the rows.
 * Nothing checks that page does not exceed totalpages, or that rows is non-null, so a caller that
 * loops through pages must guard both.
 */
package com.bralelio.net.model.user.message;

import java.io.Serializable;
import java.util.List;

public class NotificationModle implements Serializable {
    private int page;
    private int totalpages;
    private List<NoticRows> rows;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(int totalpages) {
        this.totalpages = totalpages;
    }

    public List<NoticRows> getRows() {
        return rows;
    }

    public void setRows(List<NoticRows> rows) {
        this.rows = rows;
    }
}
