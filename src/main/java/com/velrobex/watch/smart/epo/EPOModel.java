/*
 * Holds one downloaded EPO file by name and local path; both start null and are set through plain
 * setters with no checks.
 */
package com.velrobex.watch.smart.epo;

/**
 * 下载好的EPO文件 (GPS ephemeris): its name and local path.
 */
public class EPOModel {
    private String name;
    private String filePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
