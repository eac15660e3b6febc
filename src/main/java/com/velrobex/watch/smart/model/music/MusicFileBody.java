/*
 * Parcelable pair of an int type and a list of WMusic entries, written and read in the order type
 * then list. The only constructor takes a Parcel, so instances made outside the package or its
 * subclasses come from CREATOR.
 */
package com.velrobex.watch.smart.model.music;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MusicFileBody implements Parcelable {

    private int type;
    private List<WMusic> list;


    protected MusicFileBody(Parcel in) {
        type = in.readInt();
        // Each element is rebuilt with WMusic.CREATOR; a list written as null reads back as null.
        list = in.createTypedArrayList(WMusic.CREATOR);
    }

    public static final Creator<MusicFileBody> CREATOR = new Creator<MusicFileBody>() {
        @Override
        public MusicFileBody createFromParcel(Parcel in) {
            return new MusicFileBody(in);
        }

        @Override
        public MusicFileBody[] newArray(int size) {
            return new MusicFileBody[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<WMusic> getList() {
        return list;
    }

    public void setList(List<WMusic> list) {
        this.list = list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeTypedList(list);
    }

}
