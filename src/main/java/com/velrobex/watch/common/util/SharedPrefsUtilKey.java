/*
 * Holds the preference key strings for sleep start and end times, a remind-before value and a
 * notice setting; the fields are not final, so they can be reassigned.
 */
package com.velrobex.watch.common.util;

public class SharedPrefsUtilKey {

    public static String SLEEP_START_HOUR = "SleepStartHour";

    public static String SLEEP_START_MINUTE = "SleepStartMinute";

    public static String SLEEP_END_HOUR = "SleepEndHour";

    public static String SLEEP_END_MINUTE = "SleepEndMinute";

    public static String SLEEP_REMIND_BEFORE = "SleepRemindBefore";

    public static String SLEEP_NOTICE = "SleepNotice";

}
