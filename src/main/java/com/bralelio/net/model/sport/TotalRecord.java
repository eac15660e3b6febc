/*
 * Holds summary totals together with a list of RecordGroupModel groups. The totals are boxed
 * types, so each one can be null as well as a number.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

public class TotalRecord implements Serializable {
    /**
     * totalCount, totalCalorie, totalDistance and totalDuration are Integer, Float and Long, so
     * they start null. Assigning a null one to an int, float or long throws NullPointerException
     * on unboxing.
     */
    private Integer totalCount;
    private Float totalCalorie;
    private Float totalDistance;
    private Long totalDuration;
    /**
     * The group list is stored and returned by reference, and it is not tied to totalCount.
     * totalCount is not the list size unless a caller makes it so.
     */
    private List<RecordGroupModel> list;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Float getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(Float totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public Float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public Long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(Long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public List<RecordGroupModel> getList() {
        return list;
    }

    public void setList(List<RecordGroupModel> list) {
        this.list = list;
    }
}
