/*
 * Retrofit interface describing the headset endpoints. Each method returns a cold Observable of a
 * ResultBody wrapper, which sends nothing until it is subscribed.
 */
package com.bralelio.net.headset;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.headset.HeadsetOtaFirmware;
import com.bralelio.net.model.headset.HeadsetParams;
import com.bralelio.net.model.headset.HeadsetRecordDetail;
import com.bralelio.net.model.headset.HeadsetRecordGroup;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IHeadsetProvider {
    /**
     * 上传耳机运动数据
     */
    @POST(HeadsetAPI.ADD_RECORD)
    Observable<ResultBody<String>> postHeadsetData(@Body HeadsetParams params);


    @GET(HeadsetAPI.GET_RECORD)
    Observable<ResultBody<List<HeadsetRecordGroup>>> getRecord(@Query("infotype") int type);


    @GET(HeadsetAPI.GET_RECORD_DETAIL)
    Observable<ResultBody<List<HeadsetRecordDetail>>> getRecordDetail(@Query("sessionid") String sessionid);

    @GET(HeadsetAPI.GET_FIRMWARE)
    Observable<ResultBody<HeadsetOtaFirmware>> getFirmware(@Query("customerno") String customerno,@Query("upgradtype") String upgradetype,@Query("version") String version);

    @GET(HeadsetAPI.IS_ENABLE)
    Observable<ResultBody<Boolean>> isEnable(@Query("uuid") String mac);

}
