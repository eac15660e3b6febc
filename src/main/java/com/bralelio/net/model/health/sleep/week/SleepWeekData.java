/*
 * A serializable wrapper around a list of SleepDatas rows.
 */
package com.bralelio.net.model.health.sleep.week;

import java.io.Serializable;
import java.util.List;

public class SleepWeekData implements Serializable {
    /**
     * null until set. The list is stored without being copied.
     */
    private List<SleepDatas> datas;

    public List<SleepDatas> getDatas() {
        return datas;
    }

    public void setDatas(List<SleepDatas> datas) {
        this.datas = datas;
    }
}
