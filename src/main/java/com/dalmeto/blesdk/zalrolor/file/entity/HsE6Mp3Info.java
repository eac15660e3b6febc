/*
 * Write-only holder of a music file's type, name and size. It has setters and no getters, so its
 * values are read back only by serialization.
 */
package com.dalmeto.blesdk.zalrolor.file.entity;

import java.io.Serializable;

/**
 * 音乐文件信息，以 json 发给手表（type 1798）
 */
public class HsE6Mp3Info implements Serializable {
    private int type;//文件类型
    private String name;//文件名
    private int size;//文件大小

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
