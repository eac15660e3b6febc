/*
 * Groups three request values: an int measuretype, an int page and an effdate string. The ints
 * start at 0, and effdate starts null and is stored unparsed.
 */
package com.bralelio.net.model.step;

import java.io.Serializable;

public class DataReqParams implements Serializable {
    private int measuretype;
    /**
     * page is not range-checked here, so 0 or a negative value is kept as given.
     */
    private int page;
    private String effdate;

    public int getMeasuretype() {
        return measuretype;
    }

    public void setMeasuretype(int measuretype) {
        this.measuretype = measuretype;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getEffdate() {
        return effdate;
    }

    public void setEffdate(String effdate) {
        this.effdate = effdate;
    }
}
