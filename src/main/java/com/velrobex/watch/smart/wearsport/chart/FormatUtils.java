/*
 * Turns durations given in whole seconds into display strings: a minutes-and-seconds pace marked
 * with prime signs, a zero-padded hours:minutes:seconds clock, and a clock time of day formatted
 * with SimpleDateFormat.
 */
package com.velrobex.watch.smart.wearsport.chart;

import java.text.SimpleDateFormat;

public final class FormatUtils {
    /**
     * Seconds are not zero-padded, e.g. 125 gives millis 125000, minutes 2, secs 5, so "2′5′′".
     */
    public static String formatToMMSS(long seconds) {
        long millis = seconds * 1000;
        Long minutes = Long.valueOf(millis / 60000);
        Long secs = Long.valueOf((millis - (minutes.longValue() * 60000)) / 1000);
        return String.format("%d", minutes) + "′" + String.format("%d", secs) + "′′";
    }

    /**
     * Hours are never wrapped at 24, e.g. 3725 gives "01:02:05" and 90000 gives "25:00:00".
     */
    public static String formatHHmmss(long seconds) {
        long millis = seconds * 1000;
        Integer msPerSecond = 1000;
        Integer msPerMinute = Integer.valueOf(msPerSecond.intValue() * 60);
        Integer msPerHour = Integer.valueOf(msPerMinute.intValue() * 60);
        Integer msPerDay = Integer.valueOf(msPerHour.intValue() * 24);
        Long hours = Long.valueOf(millis / msPerHour.intValue());
        Long minutes = Long.valueOf((millis - (hours.longValue() * msPerHour.intValue())) / msPerMinute.intValue());
        return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", Long.valueOf(((millis - (hours.longValue() * msPerHour.intValue())) - (msPerMinute.intValue() * minutes.longValue())) / msPerSecond.intValue()));
    }

    public static String formatHHmm(long time){

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        // The argument is treated as epoch seconds, and the hour is taken in the device's default
        // time zone.
        return sdf.format(time*1000);
    }
}
