/*
 * Groups HeadsetRecordInfo entries under one cdate string.
 */
package com.bralelio.net.model.headset;

import java.io.Serializable;
import java.util.List;

public class HeadsetRecordGroup implements Serializable {
    public String cdate;
    public List<HeadsetRecordInfo> list;
}
