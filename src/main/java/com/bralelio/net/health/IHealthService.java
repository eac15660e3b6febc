/*
 * Callback-style counterpart of the health and sport requests. Each method takes its inputs plus
 * an OnRequestCallBack typed to the result it delivers, and returns a RequestTask instead of an
 * Observable. Several signatures differ from the same-named IHealthProvider methods. They take
 * long or int dates where the provider takes strings, a List of SleepItem where it takes an
 * UpSleepModel, and a TaRecordParams where it takes a query map. None of these arguments can be
 * passed straight through to the provider.
 */
package com.bralelio.net.health;

import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.health.SleepMonth;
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
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

public interface IHealthService {
    RequestTask getDaySleep(long cudate,OnRequestCallBack<SleepDayData> callBack);

    RequestTask getWeekSleep(int page,OnRequestCallBack<SleepWeekData> callBack);

    RequestTask getMonthSleep(int page,OnRequestCallBack<SleepMonthData> callBack);

    RequestTask getWeightDayDes(long efdate,OnRequestCallBack<List<WeightDayItem>> callBack);

    RequestTask getWeightMonthDes(int year,int month,OnRequestCallBack<WeightMonth> callBack);

    RequestTask postSleepDatas(List<SleepItem> sleepItems, OnRequestCallBack<String> callBack);

    /**
     * Paged like getMonthSleep but delivers SleepMonth, matching the provider's second reader of
     * the same month endpoint.
     */
    RequestTask getSleepDatas(int page,OnRequestCallBack<SleepMonth> callBack);

    RequestTask getSleepDate(OnRequestCallBack<List<Long>> callBack);

    RequestTask postSport(SportParams sportParams,OnRequestCallBack<String> callBack);

    /**
     * TaRecordParams has no import because it resolves from this same package.
     */
    RequestTask getTotalRecords(TaRecordParams params, OnRequestCallBack<TotalRecord> callBack);

    RequestTask getTrainClsTypes(OnRequestCallBack<List<TrianClsType>> callBack);

    RequestTask getHearts(String starttimestamp, OnRequestCallBack<RecordSetModel> callBack);

    RequestTask getPaces(String starttimestamp, OnRequestCallBack<List<RecordSet>> callBack);

    RequestTask getStrokerates(String starttimestamp, OnRequestCallBack<List<RecordSet>> callBack);

    RequestTask getSowlfs(String starttimestamp, OnRequestCallBack<RecordSetModel> callBack);

    RequestTask getLocations(String starttimestamp, OnRequestCallBack<List<PLatlon>> callBack);

    //健康数据上传
    RequestTask postHealth(HealthParams body, OnRequestCallBack<String> callBack);

    /**
     * postHealth, postWeight and postWater share the HealthParams body and the String result,
     * while the provider declares a single HealthParams upload at /api/measure3/add.
     */
    RequestTask postWeight(HealthParams body, OnRequestCallBack<String> callBack);

    RequestTask postWater(HealthParams body, OnRequestCallBack<String> callBack);

    RequestTask getWaterDetail(long efdate,OnRequestCallBack<WaterDay> callBack);

    /**
     * Year and month are strings here, unlike getWeightMonthDes, which takes ints for the same
     * pair.
     */
    RequestTask getWaterMonthDes(String year, String month, OnRequestCallBack<List<WaterMItem>> callBack);

    RequestTask upLoactions(UpLoadListParams recordLists, OnRequestCallBack<String> callBack);

    RequestTask getWeightReport(OnRequestCallBack<WeightReportBody> callBack);

    RequestTask getWeightHome(OnRequestCallBack<WeightBody> callBack);


}
