/*
 * Writes debug logs under one tag, and only while allowLog is true. It can prefix the caller's
 * simple class name, method and line, and it splits long text across several Log.d calls.
 */
package com.jalriria.headset.log;

import android.util.Log;

/**
 * 耳机模块的日志
 */
public class Logger {

    private Logger() {
    }

    private static final String LOG_TAG = "_headset_";
    //是否允许打印日志
    public static boolean allowLog = false;
    //是否显示调用的路径，及所在代码行
    public static boolean allowShowCallPathAndLineNumber = true;

    /**
     * Long messages are split into 3072-character pieces.
     */
    final static int MAX_CHUNK_LENGTH = 1024 * 3;

    public static void log(String msg) {
        if (!allowLog) {
            return;
        }
        // Turns a null message into the text "null", so the length checks below still work.
        msg = String.valueOf(msg);
        if (allowShowCallPathAndLineNumber) {
            // [0] getStackTrace, [1] log, [2] the caller
            StackTraceElement element = Thread.currentThread().getStackTrace()[2];
            // Strips the package, so com.a.Foo becomes Foo.
            String className = element.getClassName();
            className = className.substring(className.lastIndexOf(".") + 1);
            msg = "[" + String.format("%s.%s(L:%d)", className, element.getMethodName(), element.getLineNumber()) + "]" + "：" + msg;
        }
        //超长日志分段打印
        while (msg.length() > MAX_CHUNK_LENGTH) {
            // Example: a 7000-character message prints as 3072, then 3072, then 856 characters.
            Log.d(LOG_TAG, msg.substring(0, MAX_CHUNK_LENGTH));
            msg = msg.substring(MAX_CHUNK_LENGTH);
        }
        Log.d(LOG_TAG, msg);
    }
}
