/*
 * Wraps Android logging behind one on/off flag and logs every message under a single shared tag,
 * with the caller's tag put before the text.
 */
package com.velrobex.watch.common.util;

import android.util.Log;

public class LogUtil {
	private static String mTag = "LOG";
	/**
	 * While this is false, all three methods print nothing.
	 */
	private static boolean printLog = false;

	public static void logI(String tag, String logTxt) {
		if (printLog) {
			Log.i(mTag, tag+"===>" + logTxt);
		}
	}
	public static void logE(String tag, String logTxt) {
		if (printLog) {
			Log.e(mTag, tag+"===>" + logTxt);
		}
	}
	public static void logW(String tag, String logTxt) {
		if (printLog) {
			Log.w(mTag, tag+"===>" + logTxt);
		}
	}
}
