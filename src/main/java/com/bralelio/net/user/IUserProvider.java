/*
 * Retrofit description of the account endpoints, with paths taken from UserAPI; every method but
 * the upload returns an Rx Observable of the ResultBody wrapper, and each subscription to it makes
 * a new HTTP request, which is what lets a caller's retry send it again.
 */
package com.bralelio.net.user;

import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.feed.FeedBack;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.model.user.message.MessageParams;
import com.bralelio.net.model.user.message.NotificationModle;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 账号接口（Retrofit）
 */
public interface IUserProvider {
    /**
     * body: {"account":..., "password":...}; data 为 token
     */
    @POST(UserAPI.LOGIN)
    Observable<ResultBody<String>> login(@Body Map<String, String> body);

    @GET(UserAPI.GET_USER_INFO)
    Observable<ResultBody<UserInfo>> getUserInfo();

    @POST(UserAPI.EDIT_USER_INFO)
    Observable<ResultBody<String>> editUserInfo(@Body UserInfo userInfo);

    @POST(UserAPI.LOG_OFF)
    Observable<ResultBody<String>> logOff();

    @POST(UserAPI.POST_FEEDBACK)
    Observable<ResultBody<String>> postFeedBack(@Body FeedBack feedBack);

    @POST(UserAPI.GET_NOTIFICATION)
    Observable<ResultBody<NotificationModle>> getNotificationList(@Body MessageParams params);

    /**
     * Both values go into the URL query string, as appid and channel.
     */
    @GET(UserAPI.GET_APP_VERSION)
    Observable<ResultBody<APPVersion>> getAPPVersion(@Query("appid") String appid, @Query("channel") String channel);

    /**
     * Returns a Call rather than an Observable, so the caller can enqueue it and cancel it
     * directly; the single part carries the file.
     */
    @Multipart
    @POST(UserAPI.UPLOAD_IMG)
    Call<ResultBody<PicModel>> upLoadImge(@Part MultipartBody.Part file);
}
