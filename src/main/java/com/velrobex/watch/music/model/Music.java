/*
 * Serializable song record shared by the network layer, the list adapter and the music table. In
 * the database, identity is the pair of id and local, since a local song and an online song can
 * carry the same id. All fields are plain get/set properties.
 */
package com.velrobex.watch.music.model;

import java.io.Serializable;

/**
 * 音乐：本地（MediaStore 文件，uri 为文件路径）或在线（uri 为下载地址，下载后 filepath 为缓存文件）
 */
public class Music implements Serializable {
    /**
     * Unique only together with local; the same number can belong to both a local and an online
     * song.
     */
    private long id;
    private String name;
    private String artist;
    private long duration;
    private String filepath;
    private String uri;
    private long size;
    private boolean local;
    /**
     * Persisted as the hassend column, stored as 1 or 0.
     */
    private boolean hasSend;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isHasSend() {
        return hasSend;
    }

    public void setHasSend(boolean hasSend) {
        this.hasSend = hasSend;
    }
}
