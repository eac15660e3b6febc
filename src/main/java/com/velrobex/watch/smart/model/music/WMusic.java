package com.velrobex.watch.smart.model.music;

import android.os.Parcel;

import com.velrobex.watch.smart.model.file.LeFile;

/**
 * 一首手表上的音乐: a music entry of the watch's GET_FILE_LIST JSON (uid for DEL_FILE_TYPE, name, size, artist).
 */
public class WMusic extends LeFile {

    public WMusic() {
    }

    protected WMusic(Parcel in) {
        super(in);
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
}
