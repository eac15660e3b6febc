/*
 * Formats a count of seconds as zero-padded hours:minutes:seconds. For example, 3725 gives
 * 01:02:05, and the hours do not wrap, so 90000 gives 25:00:00.
 */
package com.jalriria.headset.app.utils;

import java.util.Locale;

public class TimeUtils {

    public static String showDuration(long duration) {
        return String.format(Locale.US, "%02d:%02d:%02d", (int) (duration / 3600), (int) ((duration - (int) (duration / 3600) * 3600) / 60), (int) (duration % 60));
    }
}
