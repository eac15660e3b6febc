/*
 * Parcelable holder for a count, a type and an int array of uids. The parcel layout is count,
 * type, an explicit array length, then the array itself. The Parcel constructor reads these back
 * in the same order, so it and writeToParcel must change together.
 */
package com.velrobex.watch.smart.model.file;

import android.os.Parcel;
import android.os.Parcelable;

public class DelFile implements Parcelable {

    private int count;
    private int type;
    private int[] uids;


    public DelFile() {
    }


    /**
     * After a round trip uids is never null, because a null array is written as an empty one.
     */
    protected DelFile(Parcel in) {
        count = in.readInt();
        type = in.readInt();
        // The explicit length is read first to size the array. readIntArray then reads
        // writeIntArray's own length and values into it.
        int[] data=new int[in.readInt()];
        in.readIntArray(data);
        uids=data;
    }

    public static final Creator<DelFile> CREATOR = new Creator<DelFile>() {
        @Override
        public DelFile createFromParcel(Parcel in) {
            return new DelFile(in);
        }

        @Override
        public DelFile[] newArray(int size) {
            return new DelFile[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getUids() {
        return uids;
    }

    public void setUids(int[] uids) {
        this.uids = uids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(type);
        // The length and array are always written; an unset uids is written as an empty array.
        if(uids!=null) {
            dest.writeInt(uids.length);
            dest.writeIntArray(uids);
        } else {
            dest.writeInt(0);
            dest.writeIntArray(new int[0]);
        }
    }
}
