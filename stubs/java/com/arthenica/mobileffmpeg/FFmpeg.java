// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica:mobile-ffmpeg, not served; its codecs are native).
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs a command off the calling thread and reports its return code on the main thread, as the
 * library does. No codec ships with this stand-in (the JDK and the served packages have no MP3
 * encoder nor SBC/mSBC decoder), so every command ends with return code 1 and a log line naming
 * it; the callers then take their error path.
 */
public class FFmpeg {
    private static final AtomicLong executionIds = new AtomicLong(3000);

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = executionIds.incrementAndGet();
        new Thread(() -> {
            Config.log("no codec in the mobile-ffmpeg stand-in for: " + Arrays.toString(arguments));
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.apply(executionId, 1));
            }
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }
}
