/*
 * Implements the account service over a Retrofit provider and a session store. Rx requests run on
 * the io scheduler with a 5-second timeout and deliver to the caller on the Android main thread,
 * while the upload uses a Retrofit Call with progress from ProgressRequestBody. Login and logout
 * update the session token and the cached user info and notify the single login listener.
 */
package com.bralelio.net.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.feed.FeedBack;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.model.user.message.MessageParams;
import com.bralelio.net.model.user.message.NotificationModle;
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.OnUpLoadListener;
import com.bralelio.net.request.ProgressRequestBody;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;
import com.bralelio.net.session.ISession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * token 存在 session 的 "token" 请求头里，用户信息以 json 缓存在 session 的 "userinfo" 中
 */
public class LoginService implements ILoginService {
    /**
     * Must match the key the session reads in getToken; with LoginSession that is the header named
     * token, so isLogin sees what setToken wrote.
     */
    private static final String TOKEN = "token";
    private static final String USER_INFO = "userinfo";

    private IUserProvider provider;
    private ISession session;
    private OnLoginCallback onLoginListener;
    /**
     * In-memory copy of the cached user info; it is filled lazily from the session or by
     * getUserinfo, and emptied by loginOut.
     */
    private UserInfo userInfo;

    public LoginService(IUserProvider provider, ISession session) {
        this.provider = provider;
        this.session = session;
    }

    /**
     * The timeout sits above the retry, so each of up to three attempts gets its own 5 seconds and
     * sends the request again; when every attempt times out, the callback hears of it after about
     * 15 seconds.
     */
    private <T> RequestTask request(Observable<ResultBody<T>> observable, OnRequestCallBack<T> callBack) {
        return RequestTaskIml.waperTask(observable
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    /**
     * The same chain without retry, used for edits, account deletion and feedback, so a failure
     * never sends the request a second time.
     */
    private <T> RequestTask requestOnce(Observable<ResultBody<T>> observable, OnRequestCallBack<T> callBack) {
        return RequestTaskIml.waperTask(observable
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    @Override
    public RequestTask login(String account, String password, OnRequestCallBack<String> callBack) {
        Map<String, String> body = new HashMap<>();
        body.put("account", account);
        body.put("password", password);
        // Uses the retrying chain, so a failed login may be posted up to three times.
        return request(provider.login(body), new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                // The token is stored before either listener runs, so isLogin is already true
                // inside them.
                setToken(token);
                if (onLoginListener != null) {
                    onLoginListener.onLogin(token);
                }
                if (callBack != null) {
                    callBack.onSuccess(token);
                }
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                if (callBack != null) {
                    callBack.onFailed(code, throwable);
                }
            }
        });
    }

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(session.getToken());
    }

    @Override
    public UserInfo getUserInfo() {
        // The session is read only while the field is null; an empty cache returns null and is
        // looked up again on the next call.
        if (userInfo == null) {
            String json = session.getStringValue(USER_INFO);
            if (!TextUtils.isEmpty(json)) {
                userInfo = new Gson().fromJson(json, UserInfo.class);
            }
        }
        return userInfo;
    }

    @Override
    public RequestTask getUserinfo(OnRequestCallBack<UserInfo> callBack) {
        // Retrying chain; on success the in-memory field and the session cache are both replaced
        // before the caller's callback runs, and a null result stores null in both.
        return request(provider.getUserInfo(), new OnRequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                userInfo = info;
                session.putString(USER_INFO, info == null ? null : new Gson().toJson(info));
                if (callBack != null) {
                    callBack.onSuccess(info);
                }
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                if (callBack != null) {
                    callBack.onFailed(code, throwable);
                }
            }
        });
    }

    @Override
    public void setToken(String token) {
        // TextUtils.isEmpty treats null and "" alike, so either one removes the stored token.
        if (TextUtils.isEmpty(token)) {
            session.clear(TOKEN);
        } else {
            session.putHeader(TOKEN, token);
        }
    }

    @Override
    public void loginOut() {
        // Both keys are removed from the session and the field is reset, so a later getUserInfo
        // returns null instead of the old user.
        session.clear(TOKEN);
        session.clear(USER_INFO);
        userInfo = null;
        if (onLoginListener != null) {
            onLoginListener.onLogout(true);
        }
    }

    @Override
    public RequestTask editUserInfo(UserInfo info, OnRequestCallBack<String> callBack) {
        return requestOnce(provider.editUserInfo(info), callBack);
    }

    @Override
    public RequestTask logOff(OnRequestCallBack<String> callBack) {
        return requestOnce(provider.logOff(), callBack);
    }

    @Override
    public RequestTask postFeedBack(FeedBack feedBack, OnRequestCallBack<String> callBack) {
        return requestOnce(provider.postFeedBack(feedBack), callBack);
    }

    @Override
    public RequestTask getNotificationList(MessageParams params, OnRequestCallBack<NotificationModle> callBack) {
        return request(provider.getNotificationList(params), callBack);
    }

    @Override
    public RequestTask getAPPVersion(String appid, String channel, OnRequestCallBack<APPVersion> callBack) {
        return request(provider.getAPPVersion(appid, channel), callBack);
    }

    /**
     * 与表盘图片上传相同：文件不存在回调 11，网络错误 -1；服务器未返回成功时回调 200111
     */
    @Override
    public RequestTask upLoadImge(String filePath, String fileName, OnUpLoadFileCallBack<PicModel> callBack) {
        File file = new File(filePath);
        // A missing file fails at once with code 11, and no request is made.
        if (!file.exists()) {
            if (callBack != null) {
                callBack.onFailed(11, new Throwable("file not exits"));
            }
            // The task wraps a null call, so cancelling it does nothing.
            return RequestTaskIml.waperTask((Call) null);
        }
        // The form field is named file and carries fileName as its file name; the body streams the
        // file itself.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, new ProgressRequestBody(file, new OnUpLoadListener() {
            @Override
            public void onProgress(long current, long length, long speed) {
                // Called for each 8 KiB chunk on the thread OkHttp writes the request on, not on
                // the main thread.
                if (callBack != null) {
                    callBack.onProgress(current, length, speed);
                }
            }

            @Override
            public void onFail(int code, Throwable err) {
            }

            @Override
            public void onComplete(String object) {
            }
        }));
        Call<ResultBody<PicModel>> call = provider.upLoadImge(body);
        call.enqueue(new Callback<ResultBody<PicModel>>() {
            @Override
            public void onResponse(Call<ResultBody<PicModel>> call, Response<ResultBody<PicModel>> response) {
                if (callBack == null) {
                    return;
                }
                ResultBody<PicModel> result = response.body();
                if (result != null && result.isSuccess()) {
                    callBack.onSuccess(result);
                } else {
                    // A missing body, as with an HTTP error, reports the status code (a 500 gives
                    // the message "http 500"); a body that is not a success reports its own
                    // message; both use code 200111.
                    callBack.onFailed(200111, new Throwable(result == null ? "http " + response.code() : result.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<ResultBody<PicModel>> call, Throwable t) {
                // Network or I/O failures, including a failed file read while the body is written,
                // arrive here with code -1.
                if (callBack != null) {
                    callBack.onFailed(-1, t);
                }
            }
        });
        return RequestTaskIml.waperTask(call);
    }

    @Override
    public void setOnLoginListener(OnLoginCallback listener) {
        // Replaces any earlier listener; null stops login and logout notifications.
        this.onLoginListener = listener;
    }
}
