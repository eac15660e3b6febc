/*
 * Static entry point that lazily creates one NineSDK and, inside it, one BasicNine whose services
 * it hands out. init calls register, which creates a LoginSession, initializes BasicNine with the
 * context and debug flag, attaches the session, and only then publishes BasicNine through the
 * volatile field. Every static accessor and instance method reads basicNine, so init must run
 * first; until then the field is null. upLoadImgs chains image uploads through the login service,
 * one file at a time.
 */
package com.bralelio.net;

import android.content.Context;

import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.contacts.ContactService;
import com.bralelio.net.data.IDataService;
import com.bralelio.net.headset.IHeadsetService;
import com.bralelio.net.health.IHealthService;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.session.ISession;
import com.bralelio.net.session.LoginSession;
import com.bralelio.net.user.ILoginService;
import com.bralelio.net.watch.IWatchNetServer;
import com.bralelio.net.weather.IWeatherServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class NineSDK {
    private static NineSDK api;

    private LoginSession session;
    private volatile BasicNine basicNine;
    /**
     * Only stored and returned in this class.
     */
    private boolean isToLogin;

    /**
     * The instance is created on first use under the class lock; later calls return the same
     * object.
     */
    public static NineSDK api() {
        if (api == null) {
            synchronized (NineSDK.class) {
                if (api == null) {
                    api = new NineSDK();
                }
            }
        }
        return api;
    }

    /**
     * 初始化Http root service
     *
     * @param context
     * @param debug   是否开启开发模式
     */
    public static void init(Context context, boolean debug) {
        api().register(context, debug);
    }

    public static void init(Context context, String lang, OnLoginCallback callback, boolean debug) {
        // register must build BasicNine before addHeader and setLoginCallBack, which both use it.
        // The language value goes through the "lang" mapping in BasicNine.addHeader.
        api().register(context, debug);
        api().addHeader("lang", lang);
        api().setLoginCallBack(callback);
    }

    protected void register(Context context, boolean debug) {
        // Only the first registration builds anything. Later calls, even with another context or
        // debug flag, change nothing.
        if (this.basicNine == null) {
            synchronized (BasicNine.class) {
                if (basicNine == null) {
                    BasicNine nine = new BasicNine();
                    session = new LoginSession(context);
                    nine.init(context, debug);
                    nine.setSession(session);
                    // Assigned last, so a thread reading the volatile field sees a BasicNine whose
                    // init and setSession have already run.
                    basicNine = nine;
                }
            }
        }
    }

    /**
     * @return 登录接口求情服务
     */
    public static ILoginService login() {
        return api().basicNine.getLoginService();
    }

    /**
     * @return  联系人接口
     */
    public static ContactService contacts() {
        return api().basicNine.getContactService();
    }

    /**
     * @return  数据同步接口
     */
    public static IDataService data() {
        return api().basicNine.getDataService();
    }

    /**
     * @return  健康数据接口
     */
    public static IHealthService health(){
        return api().basicNine.getHealthService();
    }

    /**
     * @return  天气接口
     */
    public static IWeatherServer weather(){
        return api().basicNine.getWeatherServer();
    }

    /**
     * @return  手表接口
     */
    public static IWatchNetServer watch(){
       return api().basicNine.getWatchServer();
    }

    public static IHeadsetService headset(){
        return api().basicNine.getHeadsetService();
    }

    public void setLoginCallBack(OnLoginCallback listener) {
        basicNine.setOnLoginCallback(listener);
    }

    public void setSession(ISession session){
        // A null argument is ignored and the current session stays. A non-null one replaces it at
        // once for every interceptor and service, through BasicNine's forwarding session.
        if (session == null){
            return;
        }
        this.basicNine.setSession(session);
    }

    public ISession getSession(){
        return this.basicNine.getSession();
    }

    public void addHeader (String key, String value){
        basicNine.addHeader(key, value);
    }

    public String getHeader(String key){
        return basicNine.getHeader(key);
    }

    public ISession session(){
        // Returns the LoginSession created at registration. Once setSession has replaced it, this
        // differs from getSession.
        return session;
    }

    public void clearSession(){
        // Clears through the active session; with none set, nothing happens.
        basicNine.clear();
    }

    public void clearSession(String key){
        basicNine.clear(key);
    }


    /**
     *
     * @param filePath 上传图片路径列表
     * @param temUploded 已上传的图片地址
     * @param callBack 上传回调
     * @return 返回请求Task
     */

    public static RequestTask upLoadImgs(List<String> filePath, List<String> temUploded, OnUpLoadFileCallBack<List<String >> callBack){
        // The caller's filePath list is consumed: each successful upload removes its entry from
        // the front. Example: with ["a.jpg","b.jpg"], a.jpg is uploaded, removed and its URL
        // added, and the callback then uploads b.jpg the same way. The third call sees an empty
        // list and reports both URLs.
        RequestTask task = null;
        if (temUploded == null){
            temUploded = new ArrayList<>();
        }
        // A null or empty list succeeds at once with the URLs already uploaded (none for a new
        // upload) and returns null.
        if(filePath == null || filePath.size() == 0){
            if (callBack != null){
                ResultBody<List<String>> picurl = new ResultBody<>();
                picurl.setSuccess(true);
                picurl.setData(temUploded);
                callBack.onSuccess(picurl);
            }
            return task;
        }
        File file = new File(filePath.get(0));
        // Effectively final copy, needed so the anonymous callback can capture the list.
        List<String> finalTemUploded = temUploded;
        task = NineSDK.login().upLoadImge(file.getPath(), file.getName(), new OnUpLoadFileCallBack<PicModel>() {
            @Override
            public void onProgress(long progress, long total, long done) {
                if (callBack != null){
                    // Progress is forwarded from the current file's upload, not summed over the
                    // whole list.
                    callBack.onProgress(progress, total, done);
                }
            }

            @Override
            public void onSuccess(ResultBody<PicModel> result) {
                filePath.remove(0);
                finalTemUploded.add(result.getData().getPicurl());
                // Later uploads start from callbacks, so the returned task covers only the first
                // file. Once the list is empty, this call answers with every URL collected.
                upLoadImgs(filePath, finalTemUploded, callBack);
            }

            @Override
            public void onFailed(int code,Throwable e) {
                // On failure the chain stops. The failed path stays at index 0 of filePath and the
                // URLs gathered so far stay in the list, while the callback only receives the code
                // and error.
                e.printStackTrace();
                if (callBack != null){
                    callBack.onFailed(code,e);
                }
            }
        });
        return task;
    }

    public boolean isToLogin() {
        return isToLogin;
    }

    public void setToLogin(boolean isToLogin) {
        this.isToLogin = isToLogin;
    }
}
