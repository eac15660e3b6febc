// Stand-in for mobile-ffmpeg's Config (an Android AAR with native ffmpeg, served by no registry).
package com.arthenica.mobileffmpeg;

public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    static volatile LogCallback logCallback;

    /** One callback for the whole process; FFmpeg passes it a line per command it runs. */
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
