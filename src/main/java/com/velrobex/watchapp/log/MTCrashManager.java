/*
 * Sets up logging and crash capture through a lazily created singleton. initCrash turns a debug
 * flag into a CrashConfig. init then passes that config and a device and app info string to
 * BuilderLog, MLog and a new CrashTaskHandle. The crash listener can only be attached after init,
 * because setCrashListener ignores calls while no handler exists.
 */
package com.velrobex.watchapp.log;

import android.content.Context;

import com.velrobex.watchapp.log.api.BrandUtil;
import com.velrobex.watchapp.log.api.CrashConfig;
import com.velrobex.watchapp.log.callback.CrashHandelListener;
import com.velrobex.watchapp.log.crash.CrashTaskHandle;
import com.velrobex.watchapp.log.log.BuilderLog;

import java.io.File;

public class MTCrashManager {
    private CrashTaskHandle crashTaskHandle;

    private String logPath;

    /**
     * Static, so getSysInfo works without the instance; it stays empty until init runs.
     */
    private static String sysInfo = "";

    /**
     * Holder class: INSTANCE is created on the first getInstance call, guarded by the JVM's class
     * initialization.
     */
    private static final class SinglHold {
        private final static MTCrashManager INSTANCE = new MTCrashManager();
    }

    public static MTCrashManager getInstance() {
        return SinglHold.INSTANCE;
    }


    public static void initCrash(Context context, boolean isDebug, CrashHandelListener listener) {
        CrashConfig.Build build = new CrashConfig.Build();
        build.setOpenCrashDebug(isDebug);
        build.setOpenLogDebug(isDebug);
        // Log and crash paths are set only in debug mode, both to ikumi/log under the app's
        // external files directory.
        if (isDebug) {
            String path = context.getExternalFilesDir(null) + File.separator + "ikumi" + File.separator + "log";
            build.setLogPath(path);
            build.setCrashPath(path);
        }
        MTCrashManager.getInstance().init(context, build.build());
        MTCrashManager.getInstance().setCrashListener(listener);
    }


    public void init(Context context, CrashConfig crashConfig) {
        // Built first, because both the logger and the crash handler receive it.
        sysInfo = buildSystemInfo(context);
        logPath = crashConfig.getLogPath();
        BuilderLog.log().setOpenDebug(crashConfig.isOpenLogDebug());
        BuilderLog.log().setFilePath(logPath);
        BuilderLog.log().setSysInfo(sysInfo);
        MLog.openDebug = crashConfig.isOpenLogDebug();
        crashTaskHandle = new CrashTaskHandle();
        crashTaskHandle.init(context, sysInfo, crashConfig.getCrashPath(), crashConfig.isOpenCrashDebug());
    }

    public void setCrashListener(CrashHandelListener listener) {
        if (crashTaskHandle != null) {
            crashTaskHandle.setListener(listener);
        }
    }

    public String buildSystemInfo(Context context) {
        // Three lines, each ending in a newline: device model, version name and version code.
        StringBuilder sb = new StringBuilder();
        sb.append("model：" + BrandUtil.getBuildModel() + "\n");
        sb.append("version Name：" + BrandUtil.getVersionName(context) + "\n");
        sb.append("version Code：" + BrandUtil.getVersionCode(context) + "\n");
        return sb.toString();
    }

    public static String getSysInfo() {
        return sysInfo;
    }
}
