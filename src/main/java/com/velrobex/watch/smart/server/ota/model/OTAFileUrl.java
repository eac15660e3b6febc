package com.velrobex.watch.smart.server.ota.model;

import java.io.Serializable;

/**
 * 一个升级文件: its download URL, its name (the name tells the watch module, see OTASyncWatchApi)
 * and where it lies once downloaded.
 */
public class OTAFileUrl implements Serializable {
    private String url;
    private String lzmaName;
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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
