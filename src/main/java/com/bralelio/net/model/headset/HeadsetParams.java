/*
 * Serializable headset session payload: id, int start and end times, location, coordinates, an
 * info type and its HeadsetMessage list.
 */
package com.bralelio.net.model.headset;

import java.io.Serializable;
import java.util.List;

public class HeadsetParams implements Serializable {
    public String sessionid;
    public int starttime;
    public int endtime;
    public String location;
    //"longitude,latitude"
    public String geoinfo;
    public int infotype;//1：问答		2：拍照翻译3：拍照识物
    public List<HeadsetMessage> list;
}
