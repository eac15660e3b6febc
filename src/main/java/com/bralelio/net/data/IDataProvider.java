/*
 * Retrofit GET declarations for the home and history endpoints. The paths come from DataAPI
 * constants, and the arguments become query parameters.
 */
package com.bralelio.net.data;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 首页与历史数据接口（Retrofit）
 */
public interface IDataProvider {
    @GET(DataAPI.GET_HOME_DATA)
    Observable<ResultBody<HomeData>> getHomeData();

    /**
     * For example, getHistoryDays(1, 2) requests GET_HISTORY_DAYS?measuretype=1&page=2.
     */
    @GET(DataAPI.GET_HISTORY_DAYS)
    Observable<ResultBody<List<DataDayValue>>> getHistoryDays(@Query("measuretype") int measuretype, @Query("page") int page);

    /**
     * effdate is a String query value, so a call such as getHistoryHours(d, 1) yields
     * ?effdate=d&measuretype=1.
     */
    @GET(DataAPI.GET_HISTORY_HOURS)
    Observable<ResultBody<List<HourItem>>> getHistoryHours(@Query("effdate") String effdate, @Query("measuretype") int measuretype);
}
