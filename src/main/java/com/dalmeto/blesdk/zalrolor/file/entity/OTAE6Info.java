/*
 * Write-only OTA description with no getters: a caller sets the version parts, the file size, the
 * forced flag and a type, and the object is then serialized.
 */
package com.dalmeto.blesdk.zalrolor.file.entity;

import java.io.Serializable;

/**
 * OTA 升级信息，以 json 发给手表（type 262）
 */
public class OTAE6Info implements Serializable {
    /**
     * The version is split into three ints, so version 1.2.3 is set as major 1, mid 2 and minor 3.
     */
    private int major;//版本号 major.mid.minor
    private int mid;
    private int minor;
    private int size;//文件大小
    private int isForced;//是否强制升级
    private int type;

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setIsForced(int isForced) {
        this.isForced = isForced;
    }

    public void setType(int type) {
        this.type = type;
    }
}
