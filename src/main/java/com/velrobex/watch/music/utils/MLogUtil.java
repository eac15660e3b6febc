/*
 * Static log helpers that prefix each message with a function label and "===>" and write it under
 * one fixed tag, but only while printLog is true. That flag starts false and this class never
 * changes it.
 */
package com.velrobex.watch.music.utils;

import android.util.Log;

public class MLogUtil {
    private static String mTag = "HXD";
    private static boolean printLog = false;


    public static void logI(String fun, String mess) {
        if (printLog) {
            Log.i(mTag, fun + "===>" + mess);
        }
    }


    public static void logE(String fun, String mess) {
        if (printLog) {
            Log.e(mTag, fun + "===>" + mess);
        }
    }


    public static void logW(String fun, String mess) {
        if (printLog) {
            Log.w(mTag, fun + "===>" + mess);
        }
    }
}
