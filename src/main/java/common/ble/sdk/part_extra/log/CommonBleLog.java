/*
 * Sends messages to Android logcat under one tag, and also appends timestamped copies to a text
 * file under the parent of the app's external files directory. log, save and logAndSave can prefix
 * the calling class, method and line, split long logcat output into chunks, and pass file lines to
 * writeFile, which queues them on a single background thread. A new file starts with a CREATE
 * header of app and device details; when the file grows past the megabyte limit it is deleted and
 * started again. initLog must run first with a Context, because the file location comes from it;
 * until then file writes are dropped.
 */
package common.ble.sdk.part_extra.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import common.ble.sdk.part_extra.utils.PhoneInfoUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonBleLog {

    private CommonBleLog() {
    }

    private static final String LOG_TAG = "_esp_ble_";
    //是否允许打印日志
    public static boolean allowLog = true;
    //是否允许保存日志到本地
    public static boolean allowSave = true;
    //是否记录调用的路径，及所在代码行
    public static boolean saveCallPathAndLineNumber = false;
    //是否显示调用的路径，及所在代码行
    public static boolean allowShowCallPathAndLineNumber = true;
    private static String logDir = "bleLog";
    private static String logFileName = "BleLogFile";
    /**
     * Limit in megabytes; normalizeConfig turns zero or negative values into 2 and caps the value
     * at MAX_SIZE_BY_M unless forceOutOfMaxSize is set.
     */
    private static float maxFileSizeByM = 100;
    private static boolean forceOutOfMaxSize = false;
    private static boolean enableShowFileSize = false;

    private static String appVersionName = "";
    private static String appVersionCode = "";
    private static Context appContext;
    /**
     * Chooses the one logcat priority used for every message, not a filter; with the default,
     * everything goes out through Log.e.
     */
    private static CommonBleLogLevel logLevel = CommonBleLogLevel.LEVEL_Error;
    public static final int MAX_SIZE_BY_M = 100;
    /**
     * One thread, so a size check, a delete and the follow-up write never overlap with another
     * write.
     */
    private final static ExecutorService logExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds the CREATE header once writeFile has created a file in this process;
     * insertNewAppVersionLine writes an UPDATE header only while this is still null or empty.
     */
    public static String lastAppInfo = null;

    public static void setSaveCallPathAndLineNumber(boolean isSave) {
        CommonBleLog.saveCallPathAndLineNumber = isSave;
    }


    /**
     * Logcat truncates long entries, so messages over 3072 characters are printed in pieces of
     * this length.
     */
    final static int MAX_CHUNK_LENGTH = 1024 * 3;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss.SSS", Locale.CHINA);

    private static String formatTime(Date date) {
        // SimpleDateFormat is not thread-safe, and callers on any thread share this single
        // instance, so each format call locks it.
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    private static void closeQuietly(BufferedWriter bw) {
        if (bw != null) {
            try {
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static void logByLevel(String msg) {
        switch (CommonBleLog.logLevel) {
            case LEVEL_Verbose:
                Log.v(LOG_TAG, msg);
                break;
            case LEVEL_Debug:
                Log.d(LOG_TAG, msg);
                break;
            case LEVEL_Info:
                Log.i(LOG_TAG, msg);
                break;
            case LEVEL_Warn:
                Log.w(LOG_TAG, msg);
                break;
            case LEVEL_Error:
                Log.e(LOG_TAG, msg);
                break;
        }
    }

    public static File getLogParentDir() {
        File file = null;
        try {
            // If appContext is null, or getExternalFilesDir returns null because storage is
            // unavailable, the exception is caught and null is returned; callers treat null as "do
            // not write".
            file = appContext.getExternalFilesDir(null).getParentFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 保存日志
     */
    public static void save(String msg) {
        if (!allowSave) {
            return;
        }
        // The timestamp is taken on the calling thread, so lines keep their call time even though
        // the write runs later on the executor.
        Date now = new Date();
        String time = formatTime(now);
        if (saveCallPathAndLineNumber) {
            StackTraceElement element = getCallerStackTraceElement();
            String lineInfo = formatCallerLocation(element);
            msg = "[" + lineInfo + "]" + "：" + msg;
        }
        try {
            writeFile(time + "  " + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the header block written at the top of a new file (CREATE) or added later (UPDATE).
     * The screen line is added only when a Context is set, and the two version lines only when
     * initLog has filled them in.
     */
    private static String buildAppInfo(boolean isCreate) {
        StringBuilder stringBuilder = new StringBuilder();
        if (isCreate) {
            stringBuilder.append("========================CREATE===============================");
        } else {
            stringBuilder.append("========================UPDATE===============================");
        }
        stringBuilder.append("\n");
        stringBuilder.append("APP Name:" + PhoneInfoUtils.getAppName(appContext)).append("\n");
        stringBuilder.append("APP PackName:" + PhoneInfoUtils.getAppPackName(appContext)).append("\n");
        stringBuilder.append("APP Version:" + PhoneInfoUtils.getVersionName(appContext) + "(" + PhoneInfoUtils.getVersionCode(appContext) + ")")
                .append("\n");
        stringBuilder.append("SDK Version:" + "1.1.1").append("\n");
        stringBuilder.append("手机品牌:" + PhoneInfoUtils.getDeviceBrand()).append("\n");
        stringBuilder.append("手机型号:" + PhoneInfoUtils.getSystemModel()).append("\n");
        stringBuilder.append("安卓版本:" + PhoneInfoUtils.getSystemVersion()).append("\n");
        stringBuilder.append("语言环境:" + PhoneInfoUtils.getSystemLanguage()).append("\n");
        if (appContext != null) {
            stringBuilder.append(PhoneInfoUtils.getScreenSize(appContext) + " ; 1DP = " + PhoneInfoUtils.dip2px(appContext, 1) + "PX").append("\n");
        }
        if (!TextUtils.isEmpty(appVersionName)) {
            stringBuilder.append("AppVersionName:" + appVersionName).append("\n");
        }
        if (!TextUtils.isEmpty(appVersionCode)) {
            stringBuilder.append("AppVersionCode:" + appVersionCode).append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Repairs the file settings before they are used: an empty directory or file name falls back
     * to the default. For example, a limit of 250 becomes 100, and a limit of 0 becomes 2.
     * writeFile reads these fields directly without calling this method, so a value set after the
     * last normalization is used there as it was set.
     */
    private static void normalizeConfig() {
        if (TextUtils.isEmpty(logDir)) {
            logDir = "bleLog";
        }

        if (TextUtils.isEmpty(logFileName)) {
            logFileName = "BleLogFile";
        }

        if (maxFileSizeByM <= 0) {
            maxFileSizeByM = 2f;
        }

        if (forceOutOfMaxSize) {
            // With the force flag set, the limit becomes 1073741824 MB, which in practice means
            // the file is never cleared.
            maxFileSizeByM = (1024 * 1024 * 1024);
        } else {
            if (maxFileSizeByM >= MAX_SIZE_BY_M) {
                maxFileSizeByM = MAX_SIZE_BY_M;
            }
        }
    }

    public static void setIsForceOutOfMaxSize(boolean isForceOutOfMaxSize) {
        CommonBleLog.forceOutOfMaxSize = isForceOutOfMaxSize;
    }

    public static File getBleLogFile() {
        normalizeConfig();
        File file = null;
        // Returns null when the parent directory cannot be found; otherwise it returns the file's
        // path whether or not the file exists yet.
        File externalFile = getLogParentDir();
        if (externalFile != null) {
            file = new File(externalFile, getLogFilePath());
        }
        return file;
    }

    private static String getLogFilePath() {
        normalizeConfig();
        return logDir + "/" + logFileName + ".txt";
    }

    public static StackTraceElement getCallerStackTraceElement() {
        // Reads a fixed depth of the current thread's stack, so the frame it returns is the right
        // caller only when it is called exactly one level inside log, save or logAndSave; calling
        // it from any other depth shifts which frame comes back.
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String formatCallerLocation(StackTraceElement element) {
        String className = element.getClassName();
        // Keeps only the simple class name; for a class with no package, lastIndexOf returns -1
        // and the whole name is kept.
        className = className.substring(className.lastIndexOf(".") + 1);
        return String.format("%s.%s(L:%d)", className, element.getMethodName(), element.getLineNumber());
    }

    public static void log(String msg) {
        if (allowLog) {
            if (allowShowCallPathAndLineNumber) {
                StackTraceElement element = getCallerStackTraceElement();
                String lineInfo = formatCallerLocation(element);
                msg = "[" + lineInfo + "]" + "：" + msg;
            }
            // Example: a 7000-character message is printed as 3072, then 3072, then the remaining
            // 856 characters.
            if (msg.length() <= MAX_CHUNK_LENGTH) {
                logByLevel(msg);
            } else {
                //超长日志分段打印
                while (msg.length() > MAX_CHUNK_LENGTH) {
                    String subMsg = msg.substring(0, MAX_CHUNK_LENGTH);
                    msg = msg.substring(MAX_CHUNK_LENGTH);
                    logByLevel(subMsg);
                }
                logByLevel(msg);
            }
        }
    }

    public static void logAndSave(String msg) {
        String fullMsg;
        // The caller location is worked out once and used for both logcat and the file. It goes
        // into the file only when saveCallPathAndLineNumber is set, and only if
        // allowShowCallPathAndLineNumber also built it; otherwise fullMsg is the plain message.
        if (allowShowCallPathAndLineNumber) {
            StackTraceElement element = getCallerStackTraceElement();
            String lineInfo = formatCallerLocation(element);
            fullMsg = "[" + lineInfo + "]" + "：" + msg;
        } else {
            fullMsg = msg;
        }

        if (allowLog) {
            if (fullMsg.length() <= MAX_CHUNK_LENGTH) {
                logByLevel(fullMsg);
            } else {
                //超长日志分段打印
                String leftMsg = fullMsg;
                while (leftMsg.length() > MAX_CHUNK_LENGTH) {
                    String subMsg = leftMsg.substring(0, MAX_CHUNK_LENGTH);
                    leftMsg = leftMsg.substring(MAX_CHUNK_LENGTH);
                    logByLevel(subMsg);
                }
                logByLevel(leftMsg);
            }
        }
        if (!allowSave) {
            return;
        }
        String time = formatTime(new Date());
        try {
            if (saveCallPathAndLineNumber) {
                writeFile(time + "  " + fullMsg);
            } else {
                writeFile(time + "  " + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * lastAppInfo is set on the executor thread, so whether the UPDATE header is written depends
     * on whether a queued file creation has already run.
     */
    public static void insertNewAppVersionLine() {
        Log.e("TAG", "lastAppInfo = " + lastAppInfo);
        if (lastAppInfo == null || TextUtils.isEmpty(lastAppInfo)) {
            writeFile(buildAppInfo(false));
        }
    }


    /**
     * @param msg      存储的文件内容
     */
    public synchronized static void writeFile(String msg) {
        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File dir = getLogParentDir();
                if (dir == null) {
                    return;
                }

                File root = new File(dir, logDir);
                //文件夹不存在则创建
                if (!root.exists()) {
                    root.mkdirs();
                }
                File file = null;
                BufferedWriter bw = null;
                String fileNameWithSuffix = logFileName + ".txt";
                file = new File(root, fileNameWithSuffix);
                // A missing file gets the CREATE header first; execution then falls through to the
                // append below, so msg follows the header.
                if (!file.exists()) {//文件不存在则创建文件并写入应用信息
                    try {
                        bw = new BufferedWriter(new FileWriter(file, true));
                        lastAppInfo = buildAppInfo(true);
                        bw.write(lastAppInfo);
                        bw.newLine();
                        bw.flush();
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        closeQuietly(bw);
                    }
                } else {
                    // The megabyte limit is turned into bytes, e.g. 100 MB gives 104857600 bytes,
                    // and compared against the current file length.
                    float maxSize = maxFileSizeByM * 1024.0f * 1024.0f;

                    if (enableShowFileSize) {
                        float logPro = file.length() / 1024.0f / 1024.0f;
                        log("logPro = " + logPro + "/" + maxFileSizeByM);
                    }

                    // The file is deleted and this task runs again at once. It finds no file,
                    // writes a fresh CREATE header, then appends msg.
                    if (file.length() > maxSize) {
                        log("清理日志 = " + maxFileSizeByM);
                        clearLogFile();
                        // This call runs on the same executor thread, not as a new task, so no
                        // queued line can be written between the delete and the fresh header.
                        run();
                        return;
                    }

                }
                //追加内容
                try {
                    // Opening the writer in append mode keeps earlier lines; each message is
                    // followed by the platform line separator.
                    FileWriter fw = new FileWriter(file, true);
                    bw = new BufferedWriter(fw);
                    bw.write(msg);
                    bw.newLine();
                    bw.flush();
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(bw);
                }
            }
        });
    }

    public static void setLogDir(String logDir) {
        CommonBleLog.logDir = logDir;
    }

    public static void setEnableShowCurrentLogFileSize(boolean enableShowCurrentLogFileSize) {
        CommonBleLog.enableShowFileSize = enableShowCurrentLogFileSize;
    }

    /**
     * The value is stored as given; zero, negative or oversized values are only corrected the next
     * time normalizeConfig runs.
     */
    public static void setLogFileMaxSizeByM(float maxSizeByM) {
        CommonBleLog.maxFileSizeByM = maxSizeByM;
        log("限制log大小 = " + CommonBleLog.maxFileSizeByM);
    }

    public static void setLogFileName(String fileName) {
        CommonBleLog.logFileName = fileName;
    }

    public static void setLogLevel(CommonBleLogLevel logLevel) {
        CommonBleLog.logLevel = logLevel;
    }

    /**
     * appContext is set before anything else, because getLogParentDir and buildAppInfo need it for
     * the logAndSave call at the end to reach the file.
     */
    public static void initLog(String dirName, String logFileName, Context context) {
        appContext = context;
        setLogDir(dirName);
        setLogFileName(logFileName);
        if (context != null) {
            appVersionName = PhoneInfoUtils.getVersionName(context);
            appVersionCode = PhoneInfoUtils.getVersionCode(context) + "";
        }
        normalizeConfig();
        logAndSave("初始化log管理器" + CommonBleLog.logDir + "/" + CommonBleLog.logFileName);
    }

    /**
     * Reads the whole file into memory, writes txt at offset 0, then writes the old bytes after
     * it. Example: a 10-byte file with a 4-byte prefix ends up 14 bytes long. Text is encoded as
     * UTF-8.
     */
    private static void prependToFile(String txt, String filePath) throws Exception {
        RandomAccessFile raf = new RandomAccessFile(filePath, "rw");
        int len = (int) raf.length();
        byte[] b = new byte[len];
        raf.read(b, 0, len);
        raf.seek(0);
        byte[] data = txt.getBytes("utf-8");
        raf.write(data);
        raf.seek(data.length);
        raf.write(b);
        raf.close();
    }


    /**
     * Resolves the same directory and file name as writeFile and deletes the file if it is there;
     * writeFile calls it from the executor thread when the size limit is exceeded.
     */
    public synchronized static void clearLogFile() {
        File logFileParentDir = getLogParentDir();
        if (logFileParentDir == null) {
            return;
        }
        File logFile = new File(logFileParentDir, getLogFilePath());
        if (logFile.exists()) {
            log("成功删除文件" + logFile.getAbsolutePath());
            logFile.delete();
        }
    }
}
