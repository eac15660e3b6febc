/*
 * Declares the health and sport HTTP endpoints as a Retrofit interface. Each method's annotation
 * gives the verb and path, its parameters become query strings or a serialized request body, and
 * its result is an RxJava 1 Observable of ResultBody around the typed payload. The request is made
 * only when the returned Observable is subscribed. Every path starts with a slash, so Retrofit
 * resolves it from the host root of the base URL and drops any path segment the base URL carries.
 */
package com.bralelio.net.health;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.SleepMonth;
import com.bralelio.net.model.health.UpSleepModel;
import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.model.health.sleep.month.SleepMonthData;
import com.bralelio.net.model.health.sleep.week.SleepWeekData;
import com.bralelio.net.model.sport.PLatlon;
import com.bralelio.net.model.sport.RecordSet;
import com.bralelio.net.model.sport.RecordSetModel;
import com.bralelio.net.model.sport.SportParams;
import com.bralelio.net.model.sport.TotalRecord;
import com.bralelio.net.model.sport.UpLoadListParams;
import com.bralelio.net.model.sport.traincls.TrianClsType;
import com.bralelio.net.model.water.WaterDay;
import com.bralelio.net.model.water.WaterMItem;
import com.bralelio.net.model.weigth.WeightBody;
import com.bralelio.net.model.weigth.WeightDayItem;
import com.bralelio.net.model.weigth.WeightMonth;
import com.bralelio.net.model.weigth.WeightReportBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IHealthProvider {
    /**
     * The long cudate goes into the query as its decimal text, with no date formatting.
     */
    @GET("/api/sleep/daily")
    Observable<ResultBody<SleepDayData>> getDaySleep(@Query("cudate") long cudate);

    @GET("/api/sleep/weekly")
    Observable<ResultBody<SleepWeekData>> getWeekSleep(@Query("page") int page);

    @GET("/api/measure3/getWeightDay")
    Observable<ResultBody<List<WeightDayItem>>> getWeightDayDes(@Query("efdate") String efdate);

    @GET("/api/measure3/getWeightMonth")
    Observable<ResultBody<WeightMonth>> getWeightMonthDes(@Query("year") String year,@Query("month") String month);

    /**
     * Hits the same /api/sleep/month path as getSleepMonthDatas but reads the reply as
     * SleepMonthData, so each method only sees the fields its own model declares.
     */
    @GET("/api/sleep/month")
    Observable<ResultBody<SleepMonthData>> getMonthSleep(@Query("page") int page);

    @POST("/api/sleep/add")
    Observable<ResultBody<String>> upSleepDatas(@Body UpSleepModel sleepItems);

    /**
     * Same endpoint and page parameter as getMonthSleep, parsed into SleepMonth instead.
     */
    @GET("/api/sleep/month")
    Observable<ResultBody<SleepMonth>> getSleepMonthDatas(@Query("page") int page);

    @GET("/api/sleep/effdate")
    Observable<ResultBody<List<Long>>> getSleepDate();

    //上传运动数据
    @POST("/api/train2/add")
    Observable<ResultBody<String>> postSportRecord(@Body SportParams sportParams);

    //获取总的运动记录
    @GET("/api/train2/get3")
    Observable<ResultBody<TotalRecord>> getTotalRecords(@QueryMap Map<String,String> params);

    @GET("/api/train2/getUserTrainTypes")
    Observable<ResultBody<List<TrianClsType>>> getTrainClsType();

    /**
     * The start timestamp keys the per-record series endpoints below: heart and swolf come back as
     * a RecordSetModel, while paces, stroke rates and locations come back as bare lists.
     */
    @GET("/api/train2/getHearts")
    Observable<ResultBody<RecordSetModel>> getHearts(@Query("starttimestamp") String starttimestamp);

    @GET("/api/train2/getPaces")
    Observable<ResultBody<List<RecordSet>>> getPaces(@Query("starttimestamp") String starttimestamp);

    @GET("/api/train2/getStrokeRate")
    Observable<ResultBody<List<RecordSet>>> getStrokerates(@Query("starttimestamp") String starttimestamp);

    @GET("/api/train2/getSwolfs")
    Observable<ResultBody<RecordSetModel>> getSowlfs(@Query("starttimestamp") String starttimestamp);

    @GET("/api/train2/getLocations")
    Observable<ResultBody<List<PLatlon>>> getLocations(@Query("starttimestamp") String starttimestamp);

    //健康
    @POST("/api/measure3/add")
    Observable<ResultBody<String>> postHealthData(@Body HealthParams body);

    /**
     * efdate is a long here but a String in getWeightDayDes, so the two day queries are built from
     * different types.
     */
    @GET("/api/measure3/getwaterdtl")
    Observable<ResultBody<WaterDay>> getWaterDetail(@Query("efdate")long efdate);

    @GET("/api/measure3/getwatermonth")
    Observable<ResultBody<List<WaterMItem>>> getWaterMonthDes(@Query("year")String year,@Query("month")String month);

    //上传运动轨迹
    @POST("/api/train2/uplocation")
    Observable<ResultBody<String>> upLoactions(@Body UpLoadListParams recordLists);

    @GET("/api/measure3/getWeightReport")
    Observable<ResultBody<WeightReportBody>> getWeightReport();

    @GET("/api/measure3/getLastWeight")
    Observable<ResultBody<WeightBody>> getWeigthHome();

}
