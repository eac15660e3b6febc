/*
 * Turns each headset call of IHeadsetProvider into a callback-style request. The provider
 * Observable is subscribed on the io scheduler, bounded by a timeout and retried on error, and its
 * events reach the caller's callback on the Android main thread. Every method uses this same
 * pipeline and differs only in the provider call and the result type.
 */
package com.bralelio.net.headset;

import com.bralelio.net.model.headset.HeadsetOtaFirmware;
import com.bralelio.net.model.headset.HeadsetParams;
import com.bralelio.net.model.headset.HeadsetRecordDetail;
import com.bralelio.net.model.headset.HeadsetRecordGroup;
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HeadsetService implements IHeadsetService {


    /**
     * Source of every request; each method calls it at once, so it must not be null.
     */
    private IHeadsetProvider provider;

    public HeadsetService(IHeadsetProvider provider) {
        this.provider = provider;
    }

    @Override
    public RequestTask postRecord(HeadsetParams params, OnRequestCallBack<String> callBack) {
        // timeout sits before retry, so each attempt gets its own 5 seconds and a timeout counts
        // as an error to retry. With retry(2) a request can run up to three attempts, about 15
        // seconds, before the callback sees the last error. The returned RequestTask wraps the
        // Subscription that subscribe returns.
        return RequestTaskIml.waperTask(provider.postHeadsetData(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getRecord(int type, OnRequestCallBack<List<HeadsetRecordGroup>> callBack) {
        return RequestTaskIml.waperTask(provider.getRecord(type)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getRecordDetail(String sessionid, OnRequestCallBack<List<HeadsetRecordDetail>> callBack) {
        return RequestTaskIml.waperTask(provider.getRecordDetail(sessionid)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getFirmware(String customerno, String upgradetype, String version, OnRequestCallBack<HeadsetOtaFirmware> callBack) {
        // customerno, upgradetype and version are forwarded unchanged as query values.
        return RequestTaskIml.waperTask(provider.getFirmware(customerno,upgradetype,version)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask isEnable(String mac, OnRequestCallBack<Boolean> callBack) {
        return RequestTaskIml.waperTask(provider.isEnable(mac)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }
}
