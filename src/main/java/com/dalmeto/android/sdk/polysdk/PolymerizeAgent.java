/*
 * Keeps one shared agent that builds an authorization API and an AI API when it is first created,
 * then hands both out. Callers get the instance and call init with a Context, which sets the
 * logging flags and passes the Context to both APIs. After that they use the getters. The getters
 * return the same two objects whether or not init has run.
 */
package com.dalmeto.android.sdk.polysdk;

import android.content.Context;

import com.dalmeto.android.sdk.polysdk.callback.IPolyAPI;
import com.dalmeto.android.sdk.polysdk.callback.IPolyAiAPI;
import com.dalmeto.android.sdk.polysdk.data.PolyAiKit;
import com.dalmeto.android.sdk.polysdk.data.PolyApiKit;
import com.dalmeto.android.sdk.polysdk.util.SobLog;

/**
 * 主要用于授权认证
 * 注意:必须要在项目打开网络权限:
 * <uses-permission android:name="android.permission.INTERNET"></uses-permission>
 *
 */

public class PolymerizeAgent {

    private String TAG = "PolumerizeAgent";
    private IPolyAPI polyAPI;
    private IPolyAiAPI aiAPI;
    private Context mContext;
    private static PolymerizeAgent sInstance;


    /**
     * 获取单例
     * @return PolymerizeAgent
     */
    public static PolymerizeAgent getInstance() {
        if (sInstance == null) {
            synchronized (PolymerizeAgent.class) {
                if (sInstance == null) {
                    sInstance = new PolymerizeAgent();
                }
            }
        }
        return sInstance;
    }


    private PolymerizeAgent() {
        polyAPI = new PolyApiKit();
        aiAPI = new PolyAiKit();
    }

    /**
     * 初始化SDK
     * @param context 上下文
     */
    public void init(Context context, boolean isDebug, boolean saveLog) {
        // The context is stored before the null check, so a null argument clears any earlier
        // context but leaves the APIs and log flags as they were.
        mContext = context;
        if(context == null){
            return;
        }
        // Turning debug off closes logging, while saveLog is copied through as given.
        SobLog.isCloseLog = !isDebug;
        SobLog.saveLog = saveLog;
        polyAPI.init(mContext);
        aiAPI.init(mContext);
        SobLog.d(TAG,"init---context--" + context+"-1.6-2410--isDebug"+isDebug);
    }



    /**
     * 授权api
     * @return IPolyAPI,用于授权
     */
    public IPolyAPI getAuthenAPI(){
        return polyAPI;
    }

    /**
     * AI api
     * @return IPolyAiAPI
     */
    public IPolyAiAPI getAiAPI() {
        return aiAPI;
    }



}
