/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it turns the
 * thread and throwable into a text report, logs the report when debug is on, and appends it to a
 * time-stamped file. init must run before any crash so the folder is set and the handler is in
 * place. setListener decides what happens after the file is written.
 */
package com.velrobex.watchapp.log.crash;

import android.content.Context;
import android.util.Log;

import com.velrobex.watchapp.log.callback.CrashHandelListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: writes the device summary and the stack trace to
 * crash_yyyyMMdd_HHmmss.txt in the crash folder, then calls the listener (which ends the app).
 * Without a listener the previous handler gets the exception.
 */
public class CrashTaskHandle implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashTaskHandle";
    /**
     * The handler that was installed before init replaced it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashHandelListener listener;
    private String sysInfo = "";
    private String crashPath;
    private boolean debug;

    public void init(Context context, String sysInfo, String crashPath, boolean debug) {
        this.sysInfo = sysInfo == null ? "" : sysInfo;
        this.crashPath = crashPath;
        this.debug = debug;
        // The previous handler is kept only when it is not this instance, so calling init twice
        // cannot make the handler pass exceptions to itself.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setListener(CrashHandelListener listener) {
        this.listener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String report = buildReport(thread, throwable);
        if (debug) {
            Log.e(TAG, report);
        }
        // The file is written before the listener or the previous handler runs, so the report
        // exists even if either of them ends the process.
        writeFile(report);
        if (listener != null) {
            listener.onCrash();
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    String buildReport(Thread thread, Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The report starts with a time stamp, then sysInfo exactly as given with no line break
        // added, then the thread name and the full stack trace including causes.
        pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        pw.print(sysInfo);
        pw.println("thread：" + thread.getName());
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Returns the written file, or null when no crash folder is set or writing failed.
     */
    File writeFile(String report) {
        if (crashPath == null || crashPath.isEmpty()) return null;
        File dir = new File(crashPath);
        // Missing folders are created; if that fails, no file is written and null is returned.
        if (!dir.exists() && !dir.mkdirs()) return null;
        // The name has one-second resolution. Two crashes within the same second go to the same
        // file, where the append-mode writer adds the second report after the first.
        String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
        File file = new File(dir, name);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(report);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "write crash file failed", e);
            return null;
        }
    }
}
