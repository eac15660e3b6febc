/*
 * Summary of one headset session: id, int start and end times, location, coordinates and one
 * content string.
 */
package com.bralelio.net.model.headset;

import java.io.Serializable;

public class HeadsetRecordInfo implements Serializable {
    public String sessionid;
    public int starttime;
    public int endtime;
    //用户定位地址
    public String location;
    //用户定位地址经纬度
    public String geoinfo;
    public String content;
}
