// Stand-in for the npLog logging library (not served): logs to logcat and, after initLog, appends
// the "save" lines to a file in the app's files directory.
package npLog.nopointer.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class NpLog {
    private static final String TAG = "NpLog";
    private static File logFile;
    /** When set, each line starts with the caller's class, method and line number. */
    public static boolean allowShowCallPathAndLineNumber = true;

    public static void initLog(String dirName, String fileName, Context context) {
        // the earbuds screens call initLog(null, null, ctx): default folder and file names then
        File dir = new File(context.getFilesDir(), dirName == null ? "log" : dirName);
        dir.mkdirs();
        logFile = new File(dir, (fileName == null ? "log" : fileName) + ".txt");
    }

    public static void log(String msg) {
        Log.d(TAG, allowShowCallPathAndLineNumber ? caller() + " " + msg : String.valueOf(msg));
    }

    private static String caller() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().equals(NpLog.class.getName())) {
                return e.getClassName() + "." + e.getMethodName() + "(" + e.getLineNumber() + ")";
            }
        }
        return "";
    }

    public static synchronized void logAndSave(String msg) {
        log(msg);
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(System.currentTimeMillis() + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file not written", e);
        }
    }
}
