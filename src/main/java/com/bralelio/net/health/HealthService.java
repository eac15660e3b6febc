/*
 * Adapts IHealthProvider's Observables for measurements, weight, water, sport records, track
 * points and sleep into callback-style calls that return a RequestTask. Each method subscribes the
 * provider call on the io scheduler and delivers results to the callback on the Android main
 * thread. Most calls also add a 5-second timeout and two retries; the pace, heart, stroke and
 * swolf reads and four of the five sleep reads do not. Some methods shape their arguments first:
 * the water and weight uploads stamp fixed codes into the params, and the record query builds a
 * map that leaves out unset filters.
 */
package com.bralelio.net.health;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.SleepItem;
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
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HealthService implements IHealthService {



    /**
     * Source of every request; a null provider makes each call throw before anything is
     * subscribed.
     */
    private IHealthProvider provider;

    public HealthService(IHealthProvider provider){
        this.provider = provider;
    }

    @Override
    public RequestTask postHealth(HealthParams params, OnRequestCallBack<String> callBack) {
        // timeout comes before retry, so each of up to three attempts has its own 5 seconds and a
        // timeout is retried like any other error. Only the last failure reaches the callback,
        // after roughly 15 seconds in the worst case.
        return RequestTaskIml.waperTask(provider.postHealthData(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask postWater(HealthParams params, OnRequestCallBack<String> callBack) {
        // Writes measuretype and unit into the caller's params object before posting, so that
        // object keeps these values afterwards. Both are 8 here, against 9 in postWeight.
        params.setMeasuretype(8L);
        params.setUnit(8);
        return postHealth(params,callBack);
    }

    @Override
    public RequestTask postWeight(HealthParams params, OnRequestCallBack<String> callBack) {
        // Same as postWater but with 9 for both fields; any measuretype or unit the caller already
        // set is overwritten.
        params.setMeasuretype(9L);
        params.setUnit(9);
        return postHealth(params,callBack);
    }
    @Override
    public RequestTask getWeightHome(OnRequestCallBack<WeightBody> callBack) {
        // Takes no arguments; the result still arrives on the main thread, so the callback can
        // update views directly.
        return RequestTaskIml.waperTask(provider.getWeigthHome()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }
    @Override
    public RequestTask getWeightDayDes(long date, OnRequestCallBack<List<WeightDayItem>> callBack) {
        // The provider takes the date as text, so the long is sent in its plain decimal form; for
        // example, 123 becomes "123".
        return RequestTaskIml.waperTask(provider.getWeightDayDes(date+"")
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getWeightMonthDes(int year, int mouth, OnRequestCallBack<WeightMonth> callBack) {
        // year and mouth become unpadded strings, so month 3 is sent as "3", not "03".
        return RequestTaskIml.waperTask(provider.getWeightMonthDes(year+"",mouth+"")
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getWeightReport(OnRequestCallBack<WeightReportBody> callBack) {
        return RequestTaskIml.waperTask(provider.getWeightReport()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }


    @Override
    public RequestTask postSport(SportParams params, OnRequestCallBack<String> callBack) {
        // Logs the whole params object as JSON at error level on every upload, before the request
        // starts.
        Log.e("上传的历史数 = ",new Gson().toJson(params));
        return RequestTaskIml.waperTask(provider.postSportRecord(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getWaterDetail(long date, OnRequestCallBack<WaterDay> callBack) {
        // Unlike getWeightDayDes, this call passes the date to the provider as a long.
        return RequestTaskIml.waperTask(provider.getWaterDetail(date)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getWaterMonthDes(String year, String mouth, OnRequestCallBack<List<WaterMItem>> callBack) {
        // year and mouth are passed through unchanged, so any padding is up to the caller.
        return  RequestTaskIml.waperTask(provider.getWaterMonthDes(year,mouth)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    /**
     * Turns the params into a query map. page and pagesize are always sent, while a start or end
     * of 0 and a subclass or traintyp of -1 count as unset and are left out. For example, page 1,
     * pagesize 20, start 0, end 500, subclass -1 and traintyp 2 give page=1, pagesize=20,
     * endtimestamp=500 and traintype=2.
     */
    @Override
    public RequestTask getTotalRecords(TaRecordParams params, OnRequestCallBack<TotalRecord> callBack) {
        String start = params.getStart() == 0 ? "" : String.valueOf(params.getStart());
        String end = params.getEnd() == 0 ? "" : String.valueOf(params.getEnd());
        String subclass = params.getSubclass() == -1 ? "" : String.valueOf(params.getSubclass());
        String traintyp = params.getTraintyp() == -1 ? "" : String.valueOf(params.getTraintyp());
        Map<String,String> map = new HashMap<>();
        map.put("page",String.valueOf(params.getPage()));
        map.put("pagesize",String.valueOf(params.getPagesize()));
        // String.valueOf of a number is never empty, so these isEmpty checks only fail on the ""
        // that the sentinel tests above produce.
        if(!TextUtils.isEmpty(start))
            map.put("starttimestamp",start);
        if(!TextUtils.isEmpty(end))
            map.put("endtimestamp",end);
        if(!TextUtils.isEmpty(subclass))
            map.put("subclass",subclass);
        if(!TextUtils.isEmpty(traintyp))
            map.put("traintype",traintyp);
        return RequestTaskIml.waperTask(provider.getTotalRecords(map)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getLocations(String sessionid, OnRequestCallBack<List<PLatlon>> callBack) {
        // Reads the track points of one session, with the usual timeout and retries.
        return RequestTaskIml.waperTask(provider.getLocations(sessionid)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getPaces(String sessionid,OnRequestCallBack<List<RecordSet>> callBack) {
        // The four per-session pace, heart, stroke and swolf reads have no timeout or retry. One
        // failure goes straight to the callback, and a stalled request waits as long as the
        // underlying client allows.
        return RequestTaskIml.waperTask(provider.getPaces(sessionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getHearts(String sessionid, OnRequestCallBack<RecordSetModel> callBack) {
        // Hearts and swolfs come back as a RecordSetModel, while paces and stroke rates come as a
        // List of RecordSet.
        return RequestTaskIml.waperTask(provider.getHearts(sessionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getStrokerates(String sessionid, OnRequestCallBack<List<RecordSet>> callBack) {
        return RequestTaskIml.waperTask(provider.getStrokerates(sessionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getSowlfs(String sessionid, OnRequestCallBack<RecordSetModel> callBack) {
        return RequestTaskIml.waperTask(provider.getSowlfs(sessionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask upLoactions(UpLoadListParams params, OnRequestCallBack<String> callBack) {
        // Uploads the track point list as given. The retries cover this upload too, so an attempt
        // that timed out is posted again in full.
        return RequestTaskIml.waperTask(provider.upLoactions(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getTrainClsTypes(OnRequestCallBack<List<TrianClsType>> callBack) {
        return RequestTaskIml.waperTask(provider.getTrainClsType()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask postSleepDatas(List<SleepItem> items, OnRequestCallBack<String> callBack) {
        // The list is wrapped in an UpSleepModel, so it goes out as that body object rather than
        // as a bare list.
        UpSleepModel t = new UpSleepModel(items);
        return RequestTaskIml.waperTask(provider.upSleepDatas(t)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getSleepDatas(int page, OnRequestCallBack<SleepMonth> callBack) {
        // page is forwarded unchanged; of the five sleep reads, this is the only one with a
        // timeout and retries.
        return RequestTaskIml.waperTask(provider.getSleepMonthDatas(page)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getSleepDate(OnRequestCallBack<List<Long>> callBack) {
        // The sleep date list, day, week and month reads use no timeout or retry.
        return RequestTaskIml.waperTask(provider.getSleepDate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }
    @Override
    public RequestTask getDaySleep(long date, OnRequestCallBack<SleepDayData> callBack) {
        return RequestTaskIml.waperTask(provider.getDaySleep(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getWeekSleep(int type, OnRequestCallBack<SleepWeekData> callBack) {
        return RequestTaskIml.waperTask(provider.getWeekSleep(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getMonthSleep(int type, OnRequestCallBack<SleepMonthData> callBack) {
        // type is passed straight to the provider; this service does not check its range.
        return RequestTaskIml.waperTask(provider.getMonthSleep(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }
}
