package com.velrobex.watchapp.log.log;

/**
 * Settings of the file log: folder, debug switch and the device summary put at the top of a file.
 */
public class BuilderLog {
    private static final BuilderLog INSTANCE = new BuilderLog();
    private String filePath = "";
    private boolean openDebug;
    private String sysInfo = "";

    public static BuilderLog log() {
        return INSTANCE;
    }

    public BuilderLog setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public BuilderLog setOpenDebug(boolean openDebug) {
        this.openDebug = openDebug;
        return this;
    }

    public BuilderLog setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
        return this;
    }
}
