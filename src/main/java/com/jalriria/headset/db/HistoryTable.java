/*
 * One stored history record, keyed by a dataId the app builds itself from the device address and
 * timestamp.
 */
package com.jalriria.headset.db;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class HistoryTable implements Serializable {

    @PrimaryKey(AssignType.BY_MYSELF)
    public String dataId;
    public long timestamp;
    public String mac;
    public String date;

    public long duration;
    public String location;
    public String geoInfo;

    public String textLeft;
    public String textRight;
    public String afterCorrect;


    public boolean isUploadNet;


    public String filePath;
    public String recordMarkName;


    /**
     * timestamp is taken as seconds and multiplied by 1000 for the formatter, which uses the
     * default time zone. For example, mac m and timestamp 42 give dataId m_42.
     */
    public void createDataId() {
        dataId = mac + "_" + timestamp;
        date = new SimpleDateFormat("yyyy-MM-dd").format(timestamp * 1000L);
    }
}
