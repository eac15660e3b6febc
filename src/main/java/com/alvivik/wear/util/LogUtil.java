/*
 * Wraps android.util.Log so each message is written under the single tag "HXD" as tag===>content,
 * and only while the private printLog flag, which starts false, is true.
 */
package com.alvivik.wear.util;

import android.util.Log;

/**
 * Log工具类
 */
public class LogUtil {
    private static boolean printLog = false;
    private static String mTag = "HXD";
    public static void logI(String tag, String content){
        if(printLog){
            Log.i(mTag, tag + "===>" + content);
        }

    }
    public static void logE(String tag, String content){
        if(printLog){
            Log.e(mTag, tag + "===>" + content);
        }

    }
    public static void logW(String tag, String content){
        if(printLog){
            Log.w(mTag, tag + "===>" + content);
        }

    }

}
