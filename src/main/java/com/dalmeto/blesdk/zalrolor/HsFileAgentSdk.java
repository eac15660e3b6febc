/*
 * Process-wide holder for one file-transfer API object. init sets the HsLogger output from the
 * caller's flags and then initializes that API with the context. getAPI hands out the same object
 * whether or not init has run.
 */
package com.dalmeto.blesdk.zalrolor;

import android.content.Context;

import app.file.send.WearFileApi;

import com.dalmeto.blesdk.zalrolor.file.filecallback.IHSWearAPI;

import app.zalrolor.HsLogger;

public class HsFileAgentSdk {
    private String TAG = "HsAgentSdk";
    private IHSWearAPI wearAPI = new WearFileApi();//文件传输api
    private Context mContext;//app上下文
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HsFileAgentSdk sInstance = null;
    private int fileCannel = 1;

    private HsFileAgentSdk() {
    }

    public static HsFileAgentSdk getInstance() {
        if (sInstance == null) {
            synchronized (HsFileAgentSdk.class) {
                if (sInstance == null) {
                    sInstance = new HsFileAgentSdk();
                }
            }
        }
        return sInstance;
    }

    public IHSWearAPI getAPI() {
        return wearAPI;
    }

    /**
     * 初始文件
     *
     * @param context  上下文
     * @param showLog  true ，输出sdk打印的log
     */
    public void init(Context context, boolean showLog, boolean writeToFile) {
        HsLogger.log(TAG, "init---context--" + context);
        mContext = context;
        // With a null context, mContext is still overwritten with null, while the logger flags and
        // the API stay as they were.
        if (context == null) {
            return;
        }
        HsLogger.silent = !showLog;
        HsLogger.writeToFile = writeToFile;
        wearAPI.init(context);
    }
}
