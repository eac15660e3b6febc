/*
 * Wraps each watch request offered by the injected provider so that callers get a RequestTask
 * handle back and receive results through a callback. Most methods follow the same path. They take
 * the provider's Observable, subscribe it on the io scheduler, limit each attempt to five seconds
 * and retry twice. They then deliver to an ISubscriber that wraps the callback on the Android main
 * thread. The two file uploads work differently: they build a multipart part whose body reports
 * progress, enqueue a Retrofit Call, and pass its response or failure to the upload callback
 * themselves.
 */
package com.bralelio.net.watch;

import android.text.TextUtils;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.ota.DeviceOTA;
import com.bralelio.net.model.ota.OTAParams;
import com.bralelio.net.model.ota.OtaBTModel;
import com.bralelio.net.model.ota.OtaBtParams;
import com.bralelio.net.model.watch.AllInstalDial;
import com.bralelio.net.model.watch.aigc.AigcSecret;
import com.bralelio.net.model.watch.aigc.ChatMsg;
import com.bralelio.net.model.watch.bind.BindDevice;
import com.bralelio.net.model.watch.bind.BindParams;
import com.bralelio.net.model.watch.bind.IsBind;
import com.bralelio.net.model.watch.cusdial.CusDialImg;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.DailMarket;
import com.bralelio.net.model.watch.dial.DialBanner;
import com.bralelio.net.model.watch.dial.DialDetail;
import com.bralelio.net.model.watch.dial.DialReqParams;
import com.bralelio.net.model.watch.dial.InstallDial;
import com.bralelio.net.model.watch.dial.LableDial;
import com.bralelio.net.model.watch.dial.MDialBean;
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.OnUpLoadListener;
import com.bralelio.net.request.ProgressRequestBody;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WatchNetServer implements IWatchNetServer {

    /**
     * Source of every request Observable and Call, and the only state the class holds; it is set
     * once in the constructor and every method dereferences it directly.
     */
    private IWearNetProvider provider;

    public WatchNetServer(IWearNetProvider provider) {
        this.provider = provider;
    }

    /**
     * 绑定设备
     */
    @Override
    public RequestTask bindDevice(BindParams params, OnRequestCallBack<String> callBack) {
        // Operator order matters here. Because timeout comes before retry, each attempt gets its
        // own five-second window, and a timeout counts as an error that triggers a resubscribe.
        // That allows up to three attempts (the first plus two retries), and only the third
        // failure reaches the subscriber. observeOn comes last, so the callback runs on the main
        // thread.
        Observable<ResultBody<String>> observable = provider.bindDevice(params).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        // Subscribing starts the request at once; the resulting Subscription goes through
        // RequestTaskIml.waperTask and that result is the caller's handle.
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }


    /**
     * 切换设备
     */
    @Override
    public RequestTask switchDevice(String deviceId, OnRequestCallBack<String> callBack) {
        // Same pipeline as bindDevice; only the device id is sent.
        Observable<ResultBody<String>> observable = provider.switchDevice(deviceId).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    /**
     * 获取绑定设备列表
     */
    @Override
    public RequestTask getBindDeviceList(OnRequestCallBack<List<BindDevice>> callBack) {
        // Takes no arguments; the list arrives through the same timeout-and-retry pipeline.
        Observable<ResultBody<List<BindDevice>>> observable = provider.getBindDeviceList().subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask isDeviceBind(String deviceId, OnRequestCallBack<IsBind> callBack) {
        Observable<ResultBody<IsBind>> observable = provider.isDeviceBind(deviceId).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask unBindDevice(String deviceId, OnRequestCallBack<Object> callBack) {
        Observable<ResultBody<Object>> observable = provider.unBindDevice(deviceId).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask checkOTAVersion(OTAParams params, OnRequestCallBack<DeviceOTA> callBack) {
        // The OTA parameters are split into three separate provider arguments: customer number,
        // device type and version. A null params throws here, before any request is built.
        Observable<ResultBody<DeviceOTA>> observable = provider.checkOTAVersion(params.getCustomerno(), params.getDevicetype(), params.getVersion())
                .subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask checkOTABTVersion(OtaBtParams otaParams, OnRequestCallBack<OtaBTModel> callBack) {
        // The second argument differs from checkOTAVersion: it is the upgrade type turned into a
        // String by concatenating an empty string, so an upgrade type of 2 is sent as "2".
        Observable<ResultBody<OtaBTModel>> observable = provider.checkOTABTVersion(otaParams.getCustomerno(), otaParams.getUpgradtype() + "", otaParams.getVersion())
                .subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getOTABINVersion(OtaBtParams otaParams, OnRequestCallBack<OtaBTModel> callBack) {
        // Takes the same arguments as checkOTABTVersion but has no timeout or retry, so it makes a
        // single attempt that waits as long as the underlying client allows.
        Observable<ResultBody<OtaBTModel>> observable = provider.getOTABINVersion(otaParams.getCustomerno(), otaParams.getUpgradtype() + "", otaParams.getVersion())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }


    @Override
    public RequestTask getMyDialList(DialReqParams params, OnRequestCallBack<List<MDialBean>> callBack) {
        // The whole DialReqParams object goes to the provider unchanged; nothing is unpacked here.
        Observable<ResultBody<List<MDialBean>>> observable = provider.getMyDialList(params).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask delInstallDial(int mid, OnRequestCallBack<String> callBack) {
        Observable<ResultBody<String>> observable = provider.delInstallDial(mid).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getInstallDials(OnRequestCallBack<List<InstallDial>> callBack) {
        Observable<ResultBody<List<InstallDial>>> observable = provider.getInstallDials().subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getMarketLableDials(int labelid, int page, int limit, OnRequestCallBack<LableDial> callBack) {
        // labelid, page and limit are forwarded in that order, and no range check is done on them
        // here.
        Observable<ResultBody<LableDial>> observable = provider.getMarketLableDials(labelid, page, limit).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getDialDetails(int wid, OnRequestCallBack<DialDetail> callBack) {
        Observable<ResultBody<DialDetail>> observable = provider.getDialDetails(wid).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getDialMarkets(OnRequestCallBack<DailMarket> callBack) {
        Observable<ResultBody<DailMarket>> observable = provider.getDialMarkets().subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask installDial(int wid, OnRequestCallBack<String> callBack) {
        Observable<ResultBody<String>> observable = provider.installDial(wid).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getWatchPicUrl(int wid, OnRequestCallBack<String> callBack) {
        // Calls the provider's getWatchPic; the String result reaches the callback as is.
        Observable<ResultBody<String>> observable = provider.getWatchPic(wid).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    /**
     * Uploads a local file as the multipart field named "file", using filename as the part's file
     * name. Unlike the Observable methods, there is no timeout or retry, and results arrive
     * through an OnUpLoadFileCallBack that also receives progress.
     */
    @Override
    public RequestTask upDialImageFile(String filePath, String filename, OnUpLoadFileCallBack<CusDialImg> callBack) {

        File file = new File(filePath);
        // A missing path stops here: the callback gets onFailed with code 11 and no request is
        // sent.
        if (!file.exists()) {
            if (callBack != null) {
                callBack.onFailed(11, new Throwable("file not exits"));
            }
            // The cast to Call selects the waperTask overload that takes a Call, so the returned
            // task wraps no request.
            return RequestTaskIml.waperTask((Call) null);
        }
        // ProgressRequestBody streams the file and reports to this listener. Progress and stream
        // failures are forwarded to the callback, while success is reported only from the Retrofit
        // callback below.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", filename, new ProgressRequestBody(file, new OnUpLoadListener() {
            @Override
            public void onProgress(long current, long length, long speed) {
                if (callBack != null) {
                    callBack.onProgress(current, length, speed);
                }
            }

            @Override
            public void onFail(int code, Throwable err) {
                if (callBack != null) {
                    callBack.onFailed(code, err);
                }
            }

            @Override
            public void onComplete(String object) {

            }
        }));
        Call<ResultBody<CusDialImg>> call = provider.upDialImageFile(body);
        // enqueue runs the call asynchronously and returns at once, so the task is returned while
        // the upload is still in progress.
        call.enqueue(new Callback<ResultBody<CusDialImg>>() {
            @Override
            public void onResponse(Call<ResultBody<CusDialImg>> call, Response<ResultBody<CusDialImg>> response) {
                // Retrofit calls onResponse for any HTTP status. response.body() is the parsed
                // ResultBody for a 2xx status and null otherwise, and either value is passed to
                // onSuccess.
                if (callBack != null) {
                    callBack.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResultBody<CusDialImg>> call, Throwable t) {
                if (callBack != null) {
                    // Transport failures such as a lost connection arrive here and are reported
                    // with code -1, distinct from the 11 used for a missing file.
                    callBack.onFailed(-1, t);
                }
            }
        });
        return RequestTaskIml.waperTask(call);
    }

    @Override
    public RequestTask postCusDial(CustomDialModel bean, OnRequestCallBack<CustomDialModel> callBack) {
        // The callback receives the CustomDialModel the server returns, not the bean that was
        // sent.
        Observable<ResultBody<CustomDialModel>> observable = provider.postCusDial(bean).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask delCusDial(int mid, OnRequestCallBack<String> callBack) {
        // Only the mid is sent; the callback gets the server's String result.
        Observable<ResultBody<String>> observable = provider.delCusDial(mid).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getCusDial(OnRequestCallBack<List<CustomDialModel>> callBack) {
        Observable<ResultBody<List<CustomDialModel>>> observable = provider.getCusDial().subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask editCusDial(CustomDialModel model, OnRequestCallBack<String> callBack) {
        Observable<ResultBody<String>> observable = provider.editCusDial(model).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask selectCusDial(int mid, OnRequestCallBack<String> callBack) {
        // Sends only the mid of the dial to select.
        Observable<ResultBody<String>> observable = provider.selectCusDial(mid).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getAllInstallDials(List<Integer> ids, OnRequestCallBack<AllInstalDial> callBack) {
        // Iterates a copy of ids. A null list throws NullPointerException here, and a null element
        // throws when it is unboxed to int in the loop.
        List<Integer> midsTempList = new ArrayList<>(ids);
        StringBuilder stringBuilder = new StringBuilder();
        // Each id is followed by a comma, so [3, 7, 12] builds "3,7,12,".
        for (int item : midsTempList) {
            stringBuilder.append(item).append(",");
        }
        String mids = stringBuilder.toString();
        // Drops the trailing comma, turning "3,7,12," into "3,7,12". The empty check keeps an
        // empty list from calling substring(0, -1), which would throw, so an empty list sends an
        // empty string.
        if (!TextUtils.isEmpty(mids)) {
            mids = mids.substring(0, mids.length() - 1);
        }

        Observable<ResultBody<AllInstalDial>> observable = provider.getAllInstallDials(mids).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getDialBanner(OnRequestCallBack<List<DialBanner>> callBack) {
        Observable<ResultBody<List<DialBanner>>> observable = provider.getDialBanner().subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getLocalPage(String filename, String notarize, String md5, OnRequestCallBack<List<String>> callBack) {
        // filename, notarize and md5 are passed through in that order, and the callback receives a
        // list of strings.
        Observable<ResultBody<List<String>>> observable = provider.getLocalpage(filename, notarize, md5).subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask pushSecret(AigcSecret model, OnRequestCallBack<Object> callBack) {
        // The AI secret and chat methods from here on have no timeout or retry, so each makes a
        // single attempt.
        Observable<ResultBody<Object>> observable = provider.pushAiSecret(model).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getSecret(OnRequestCallBack<AigcSecret> callBack) {
        Observable<ResultBody<AigcSecret>> observable = provider.getAiSecret().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask pushChatMsg(ChatMsg chatMsg, OnRequestCallBack<Object> callBack) {
        Observable<ResultBody<Object>> observable = provider.pushChatMsg(chatMsg).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask getChatMsg(int page, int size, OnRequestCallBack<List<ChatMsg>> callBack) {
        // page and size are forwarded unchanged, and no range check is done here.
        Observable<ResultBody<List<ChatMsg>>> observable = provider.getChatMsg(page, size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return RequestTaskIml.waperTask(observable.subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask upDialBinFileFor230(String filePath, String filename, OnUpLoadFileCallBack<CusDialImg> callBack) {
        File file = new File(filePath);
        if (!file.exists()) {
            if (callBack != null) {
                callBack.onFailed(11, new Throwable("file not exits"));
            }
            return RequestTaskIml.waperTask((Call) null);
        }
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", filename, new ProgressRequestBody(file, new OnUpLoadListener() {
            @Override
            public void onProgress(long current, long length, long speed) {
                if (callBack != null) {
                    callBack.onProgress(current, length, speed);
                }
            }

            @Override
            public void onFail(int code, Throwable err) {
                if (callBack != null) {
                    callBack.onFailed(code, err);
                }
            }

            @Override
            public void onComplete(String object) {

            }
        }));
        // This provider call is the only difference from upDialImageFile; the file check, the
        // codes 11 and -1, and the callback handling are the same.
        Call<ResultBody<CusDialImg>> call = provider.upDialImageFileFor230(body);
        call.enqueue(new Callback<ResultBody<CusDialImg>>() {
            @Override
            public void onResponse(Call<ResultBody<CusDialImg>> call, Response<ResultBody<CusDialImg>> response) {
                if (callBack != null) {
                    callBack.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResultBody<CusDialImg>> call, Throwable t) {
                if (callBack != null) {
                    callBack.onFailed(-1, t);
                }
            }
        });
        return RequestTaskIml.waperTask(call);
    }
}
