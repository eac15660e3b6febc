package com.velrobex.watch.smart.model.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一首手表上的音乐 (an entry of the watch's GET_FILE_LIST JSON): uid for DEL_FILE_TYPE, name, size, artist.
 */
public class WMusic implements Parcelable {
    private int uid;
    private String name;
    private long size;
    private String artist;
    private String filepath;

    public WMusic() {
    }

    /**
     * Read order is uid, name, size, artist, filepath. It must match writeToParcel.
     */
    protected WMusic(Parcel in) {
        uid = in.readInt();
        name = in.readString();
        size = in.readLong();
        artist = in.readString();
        filepath = in.readString();
    }

    public static final Creator<WMusic> CREATOR = new Creator<WMusic>() {
        @Override
        public WMusic createFromParcel(Parcel in) {
            return new WMusic(in);
        }

        @Override
        public WMusic[] newArray(int size) {
            return new WMusic[size];
        }
    };

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(artist);
        dest.writeString(filepath);
    }
}
