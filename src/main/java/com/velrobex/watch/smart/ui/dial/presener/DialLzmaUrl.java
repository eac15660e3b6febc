/*
 * Plain holder that pairs a dial resource's download address and archive name with the local
 * folder and full path it is stored under after download. It has no logic, so callers must fill
 * every field they later read.
 */
package com.velrobex.watch.smart.ui.dial.presener;

/**
 * 表盘资源文件 (LZMA): where to download it and where it lies once downloaded.
 */
public class DialLzmaUrl {
    private String url;
    private String lzmaName;
    private String localFolder;
    private String localPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLzmaName() {
        return lzmaName;
    }

    public void setLzmaName(String lzmaName) {
        this.lzmaName = lzmaName;
    }

    public String getLocalFolder() {
        return localFolder;
    }

    public void setLocalFolder(String localFolder) {
        this.localFolder = localFolder;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
