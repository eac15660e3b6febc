/*
 * An immutable set of crash and log settings made through the nested Build class. build() copies
 * the builder's four values into final fields, so changing the builder afterwards does not affect
 * a config already built. Unless their setters are called, both paths default to an empty string
 * and both debug flags to false.
 */
package com.velrobex.watchapp.log.api;

/**
 * Where crash reports and logs go, and whether they are also printed. An empty path writes no
 * file.
 */
public class CrashConfig {
    private final String crashPath;
    private final String logPath;
    private final boolean openCrashDebug;
    private final boolean openLogDebug;

    /**
     * The constructor is private, so Build.build() is the only way to make a CrashConfig.
     */
    private CrashConfig(Build build) {
        this.crashPath = build.crashPath;
        this.logPath = build.logPath;
        this.openCrashDebug = build.openCrashDebug;
        this.openLogDebug = build.openLogDebug;
    }

    public String getCrashPath() {
        return crashPath;
    }

    public String getLogPath() {
        return logPath;
    }

    public boolean isOpenCrashDebug() {
        return openCrashDebug;
    }

    public boolean isOpenLogDebug() {
        return openLogDebug;
    }

    public static class Build {
        private String crashPath = "";
        private String logPath = "";
        private boolean openCrashDebug;
        private boolean openLogDebug;

        /**
         * Each setter returns the same builder so calls can be chained before build(). Passing
         * null here stores null in place of the empty default.
         */
        public Build setCrashPath(String crashPath) {
            this.crashPath = crashPath;
            return this;
        }

        public Build setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Build setOpenCrashDebug(boolean openCrashDebug) {
            this.openCrashDebug = openCrashDebug;
            return this;
        }

        public Build setOpenLogDebug(boolean openLogDebug) {
            this.openLogDebug = openLogDebug;
            return this;
        }

        public CrashConfig build() {
            return new CrashConfig(this);
        }
    }
}
