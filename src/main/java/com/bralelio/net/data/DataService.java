/*
 * Fetches the home summary and the day and hour history through IDataProvider. It uses the same Rx
 * pattern as the contact service: io scheduler, 5 seconds per attempt, two resubscriptions on
 * error, and delivery on the main thread through ISubscriber. Each method returns the subscription
 * wrapped as a RequestTask.
 */
package com.bralelio.net.data;

import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The provider is supplied from outside, typically a Retrofit-built IDataProvider, and is only
 * read here.
 */
public class DataService implements IDataService {
    private IDataProvider provider;

    public DataService(IDataProvider provider) {
        this.provider = provider;
    }

    /**
     * Because the timeout comes before retry(2), the worst case is three 5-second attempts, about
     * 15 seconds, before the callback hears of a failure.
     */
    @Override
    public RequestTask getHomeData(OnRequestCallBack<HomeData> callBack) {
        return RequestTaskIml.waperTask(provider.getHomeData()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    /**
     * page and measuretype are passed unchanged, so paging starts at whatever the caller gives.
     * The interface documents 1 as the first page.
     */
    @Override
    public RequestTask getHistoryDays(int measuretype, int page, OnRequestCallBack<List<DataDayValue>> callBack) {
        return RequestTaskIml.waperTask(provider.getHistoryDays(measuretype, page)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    /**
     * effdate goes out as text, exactly as given, with no parsing or validation here.
     */
    @Override
    public RequestTask getHistoryHours(String effdate, int measuretype, OnRequestCallBack<List<HourItem>> callBack) {
        return RequestTaskIml.waperTask(provider.getHistoryHours(effdate, measuretype)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }
}
