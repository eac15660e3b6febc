/*
 * Serializable holder for one workout upload: a start timestamp plus lists of coordinate points
 * and of recorded series for heart rate, pace, swim stroke rate and swolf. Callers fill it through
 * the setters and read it back through the getters. Nothing is validated, each list is stored as
 * given, and any list stays null until it is set.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

public class UpLoadListParams implements Serializable {
    /**
     * 开始运动的时间戳
     */
    private  long starttimestamp ;
    /**
     * 经纬度坐标集合
     */
    private List<PLatlon> localtions ;
    /**
     * 心率数据集合
     */
    private List<RecordSet> hearts ;
    /**
     * 配速集合
     */
    private List<RecordSet> paces ;
    /**
     * 频率集合 游泳-划频
     */
    private List<RecordSet> strokeRates ;
    /**
     * swolf集合
     */
    private List<RecordSet> swolfs ;

    public long getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(long starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public List<PLatlon> getLocaltions() {
        return localtions;
    }

    public void setLocaltions(List<PLatlon> localtions) {
        this.localtions = localtions;
    }

    public List<RecordSet> getHearts() {
        return hearts;
    }

    public void setHearts(List<RecordSet> hearts) {
        this.hearts = hearts;
    }

    public List<RecordSet> getPaces() {
        return paces;
    }

    public void setPaces(List<RecordSet> paces) {
        this.paces = paces;
    }

    public List<RecordSet>  getStrokeRates() {
        return strokeRates;
    }

    public void setStrokeRates(List<RecordSet> strokeRates) {
        this.strokeRates = strokeRates;
    }

    public List<RecordSet>  getSwolfs() {
        return swolfs;
    }

    public void setSwolfs(List<RecordSet> swolfs) {
        this.swolfs = swolfs;
    }
}
