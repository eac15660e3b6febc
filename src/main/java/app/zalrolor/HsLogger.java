/*
 * Logs messages to Logcat in chunks and, when writeToFile is set, also appends each one with a
 * timestamp to a file under the SDK cache directory. The file path is built once, through the
 * shared SpUtils2 instance, and then kept in logFilePath.
 */
package app.zalrolor;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class HsLogger {

  /**
   * When true, log returns at once; SpUtils2 also checks it before its own Logcat output.
   */
  public static boolean silent;
  public static boolean writeToFile;

  public static String logFilePath;
  public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

  public static void log(String tag, String msg) {
    if (silent) {
      return;
    }

    // Logcat truncates long lines, so emit the message in chunks
    final int len = 800 - tag.length();
    // Kept so the file gets the whole text while msg is cut down for Logcat.
    final String fullMessage = msg;
    // Only full chunks print here; the last piece, at most len characters, prints at the end.
    while (msg.length() > len) {
      final String logContent = msg.substring(0, len);
      Log.d(tag, logContent);
      msg = msg.substring(len);
    }

    if (writeToFile) {
      if (TextUtils.isEmpty(logFilePath)) {
        StringBuilder logFilePathBuilder = new StringBuilder();
        if (SpUtils2.instance == null) {
          SpUtils2.instance = new SpUtils2();
        }
        SpUtils2 spUtils = SpUtils2.instance;
        if (TextUtils.isEmpty(spUtils.cacheDir)) {
          spUtils.cacheDir = spUtils.getBasePath() + "/hs_sdk/";
        }
        logFilePathBuilder.append(spUtils.cacheDir);
        logFilePathBuilder.append("log/hs_sdk_log.txt");
        logFilePath = logFilePathBuilder.toString();
      }

      File logFile = new File(logFilePath);
      // A file over 52,428,800 bytes is deleted before this append, so logging starts a new file
      // instead of growing it further.
      if (logFile.length() > 1024 * 1024 * 50L) {
        logFile.delete();
      }
      String timeStamp;
      // SimpleDateFormat is not thread-safe, so the shared formatter is locked while it formats.
      synchronized (dateFormat) {
        timeStamp = dateFormat.format(new Date(System.currentTimeMillis()));
      }
      try {
        if (!logFile.exists()) {
          logFile.getParentFile().mkdirs();
        }
        FileWriter writer = new FileWriter(logFile, true);
        try {
          writer.append(timeStamp + ":   " + tag + ": " + fullMessage + "\n");
        } finally {
          writer.close();
        }
      } catch (IOException ex) {
        Log.e("SobLog", "Failed to write log to file!");
        ex.printStackTrace();
      }
    }

    // Prints the last piece after any file write; it is empty only when the message was empty.
    Log.d(tag, msg);
  }

}
