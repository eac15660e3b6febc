/*
 * Callback-based contract for headset records, the firmware lookup and the enable check. In
 * HeadsetService each call starts its request at once and returns a RequestTask for it, and the
 * result is handed to the OnRequestCallBack.
 */
package com.bralelio.net.headset;

import com.bralelio.net.model.headset.HeadsetOtaFirmware;
import com.bralelio.net.model.headset.HeadsetParams;
import com.bralelio.net.model.headset.HeadsetRecordDetail;
import com.bralelio.net.model.headset.HeadsetRecordGroup;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

public interface IHeadsetService {

    RequestTask postRecord(HeadsetParams params, OnRequestCallBack<String> callBack);

    /**
     * infoType is sent as the infotype query value.
     */
    RequestTask getRecord(int infoType, OnRequestCallBack<List<HeadsetRecordGroup>> callBack);

    RequestTask getRecordDetail(String sessionid, OnRequestCallBack<List<HeadsetRecordDetail>> callBack);

    RequestTask getFirmware(String customerno, String upgradetype, String version, OnRequestCallBack<HeadsetOtaFirmware> callBack);

    RequestTask isEnable(String mac, OnRequestCallBack<Boolean> callBack);

}
