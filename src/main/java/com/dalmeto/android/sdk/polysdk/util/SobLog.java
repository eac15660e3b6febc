/*
 * Static logging helper for the SDK. Each call prints to Logcat unless isCloseLog is set. When
 * saveLog is set, d and show also append a timestamped line to a text file. The two flags are
 * independent, so lines still reach the file while Logcat output is closed. The file path is taken
 * once from SpUtils.getSdkPath, so SpUtils.init should run before the first saved line; show also
 * passes the text bytes to one registered listener.
 */
package com.dalmeto.android.sdk.polysdk.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SobLog {
    private static final String TAG = "SobLog";
    /**
     * Receives the text bytes from show only; while null, nothing is forwarded.
     */
    private static onLogPrint onLogPrint;

    public static boolean saveLog;
    /**
     * Silences Logcat and the listener but not file writing.
     */
    public static boolean isCloseLog;

    public static void d(String subtag) {
        if (!isCloseLog) {
            Log.d(TAG, subtag);
        }

        if (saveLog) {
            saveInFile(TAG, subtag);
        }
    }

    public static void d(String tag, String subtag) {
        if (!isCloseLog) {
            int segmentSize = 800;
            // A tag of 6 characters leaves 794 characters per chunk, so a 2000-character text
            // prints as 794, 794 and 412.
            int maxLength = segmentSize - tag.length();
            String remainingText = subtag;

            // Logcat truncates long lines, so print the text in chunks
            while (remainingText.length() > maxLength) {
                Log.d(tag, remainingText.substring(0, maxLength));
                remainingText = remainingText.substring(maxLength);
            }
            Log.d(tag, remainingText);
        }

        if (saveLog) {
            // The file gets the whole text as one line, unsplit.
            saveInFile(tag, subtag);
        }
    }

    public static void i(String tag, String text) {
        if (!isCloseLog) {
            Log.i(tag, text);
        }
    }

    /**
     * Resolved once and kept; if SpUtils has no context at that moment, the kept path is
     * /poly_sdk/log/poly_sdk_log.txt from the filesystem root.
     */
    private static String path;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * 记录日志到文件中
     *
     * @param tag
     * @param text
     */
    private static synchronized void saveInFile(String tag, String text) {
        // The method is synchronized because the shared SimpleDateFormat is not thread-safe, and
        // because locking keeps each appended line whole.
        if (TextUtils.isEmpty(path)) {
            path = SpUtils.getInstance().getSdkPath() + "log/poly_sdk_log.txt";
        }

        File file = new File(path);
        // 文件超过50M
        if (file.length() > 50 * 1024 * 1024) {
            // Once the file passes 52,428,800 bytes it is deleted and started again, not rotated;
            // a missing file reports length 0 and is kept.
            file.delete();
        }

        String time = sdf.format(new Date(System.currentTimeMillis()));
        FileWriter fileWriter = null;
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            fileWriter = new FileWriter(file, true);
            fileWriter.append(time + ":   " + tag + ": " + text + "\n");
            fileWriter.close();
        } catch (IOException e) {
            // Write errors are only logged, never thrown to the caller.
            Log.e(TAG, "Failed to write log to file!");
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void show(String tag, String text) {
        if (!isCloseLog) {
            Log.d(tag, text);
            if (onLogPrint != null) {
                onLogPrint.onPrint(text.getBytes());
            }
        }

        if (saveLog) {
            saveInFile(tag, text);
        }
    }

    // 添加一个监听器，用于拦截打印请求
    public interface onLogPrint {
        void onPrint(byte[] data);
    }

    public static void setOnLogPrintListener(onLogPrint onLogPrintListener) {
        onLogPrint = onLogPrintListener;
    }
}
