/*
 * A mutable query holder whose field initialisers supply the defaults. A new instance therefore
 * asks for page 1 with 20 items and applies no filters, until setters change that.
 */
package com.bralelio.net.health;

/**
 * 运动记录查询条件（/api/train2/get3）：start/end 为 0 表示不限，subclass/traintyp 为 -1 表示不限
 */
public class TaRecordParams {
    /**
     * Starts at 1, not 0.
     */
    private int page = 1;
    /**
     * 20 items per page unless it is changed.
     */
    private int pagesize = 20;
    /**
     * start and end start at 0 because of Java defaults, not through an explicit assignment.
     */
    private long start;
    private long end;
    /**
     * These two are explicitly set to -1, because 0 would be a real value for them.
     */
    private int subclass = -1;
    private int traintyp = -1;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getSubclass() {
        return subclass;
    }

    public void setSubclass(int subclass) {
        this.subclass = subclass;
    }

    public int getTraintyp() {
        return traintyp;
    }

    public void setTraintyp(int traintyp) {
        this.traintyp = traintyp;
    }
}
