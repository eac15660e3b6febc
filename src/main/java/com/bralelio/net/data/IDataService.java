/*
 * The contract that DataService implements. Each method starts a request and returns a RequestTask
 * at once, and the result arrives later on the given callback.
 */
package com.bralelio.net.data;

import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

/**
 * 首页汇总与步数/心率等历史数据
 */
public interface IDataService {
    /**
     * Takes no filter. The reply is the whole HomeData object.
     */
    RequestTask getHomeData(OnRequestCallBack<HomeData> callBack);

    /**
     * @param measuretype 数据类型
     * @param page        页码，从1开始
     */
    RequestTask getHistoryDays(int measuretype, int page, OnRequestCallBack<List<DataDayValue>> callBack);

    /**
     * @param effdate     日期（按天数据的 days）
     * @param measuretype 数据类型
     */
    RequestTask getHistoryHours(String effdate, int measuretype, OnRequestCallBack<List<HourItem>> callBack);
}
