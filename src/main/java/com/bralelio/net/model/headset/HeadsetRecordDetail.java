/*
 * A flat headset record with the session fields of HeadsetParams plus a creation date, holding one
 * content type and content instead of a message list.
 */
package com.bralelio.net.model.headset;

import java.io.Serializable;

public class HeadsetRecordDetail implements Serializable {
    //年月日
    public String createdate;
    public String sessionid;
    public int starttime;
    public int endtime;
    public String location;
    //"longitude,latitude"
    public String geoinfo;
    public int contenttype;//1：用户语音（）2：用户文本（）（服务器端返回结果）。4：nlu（）(服务器端返回结果)。5：收藏(内容)。
    public String content;
    public int infotype;//1：问答		2：拍照翻译3：拍照识物
}
