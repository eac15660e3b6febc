/*
 * Account operations: each network call returns a RequestTask for cancelling and reports through a
 * callback, while the token and the cached user info are read synchronously.
 */
package com.bralelio.net.user;

import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.feed.FeedBack;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.model.user.message.MessageParams;
import com.bralelio.net.model.user.message.NotificationModle;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.RequestTask;

/**
 * 账号服务：登录状态、用户信息、反馈、通知、版本、图片上传
 */
public interface ILoginService {
    /**
     * 登录，成功后保存 token 并回调 OnLoginCallback.onLogin
     */
    RequestTask login(String account, String password, OnRequestCallBack<String> callBack);

    /**
     * In LoginService, true when the session holds a non-empty token; nothing is checked with the
     * server.
     */
    boolean isLogin();

    /**
     * @return 缓存的用户信息，未获取过时为 null
     */
    UserInfo getUserInfo();

    /**
     * 从服务器获取用户信息并缓存，callBack 可为 null
     */
    RequestTask getUserinfo(OnRequestCallBack<UserInfo> callBack);

    /**
     * In LoginService, an empty or null token removes the stored token instead of saving it.
     */
    void setToken(String token);

    /**
     * 主动退出登录：清除 token 和用户信息，回调 onLogout(true)
     */
    void loginOut();

    RequestTask editUserInfo(UserInfo userInfo, OnRequestCallBack<String> callBack);

    /**
     * 申请注销账号，成功返回注销生效日期
     */
    RequestTask logOff(OnRequestCallBack<String> callBack);

    RequestTask postFeedBack(FeedBack feedBack, OnRequestCallBack<String> callBack);

    RequestTask getNotificationList(MessageParams params, OnRequestCallBack<NotificationModle> callBack);

    RequestTask getAPPVersion(String appid, String channel, OnRequestCallBack<APPVersion> callBack);

    /**
     * Unlike the other calls, success gets the whole ResultBody, and progress is reported while
     * the file uploads.
     */
    RequestTask upLoadImge(String filePath, String fileName, OnUpLoadFileCallBack<PicModel> callBack);

    /**
     * In LoginService only one listener is kept; a later call replaces the earlier one.
     */
    void setOnLoginListener(OnLoginCallback listener);
}
