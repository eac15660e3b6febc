// Stand-in for mobile-ffmpeg's Config (com.arthenica:mobile-ffmpeg, not served): return codes and the process-wide log callback.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    static volatile LogCallback logCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    static void log(String text) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.apply(new LogMessage(text));
        }
    }
}
