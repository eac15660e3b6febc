/*
 * A mutable record shared with DownLoadClient. The caller fills in the request fields, and the
 * client writes the results back into this same object.
 */
package com.bralelio.net.download;

/**
 * 下载信息：请求时给 url、保存目录和文件名（文件名为空时取 url 的最后一段），下载完成后带回文件路径和长度
 */
public class DownLoadinfo {
    private String url;
    private String folderPath;
    /**
     * DownLoadClient overwrites this when it is null or empty, so after the call it holds the name
     * actually used.
     */
    private String fileName;
    /**
     * This is set only after the body has been fully saved, so it stays null after any failure.
     */
    private String filePath;
    /**
     * This is the size of the saved file, not the header value, and it stays 0 until a download
     * succeeds.
     */
    private long contentLength;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
