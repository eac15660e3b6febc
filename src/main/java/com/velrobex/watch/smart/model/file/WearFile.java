/*
 * Parcelable pair of an int type and a list of LeFile entries. writeToParcel writes the type and
 * then the typed list, and the Parcel constructor reads them in that same order.
 */
package com.velrobex.watch.smart.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WearFile implements Parcelable {

    private int type;
    private List<LeFile> list;


    public WearFile() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<LeFile> getList() {
        return list;
    }

    public void setList(List<LeFile> list) {
        this.list = list;
    }

    protected WearFile(Parcel in) {
        type = in.readInt();
        // createTypedArrayList rebuilds each element with LeFile.CREATOR. It returns null if
        // writeTypedList was given a null list, so a null list survives the round trip as null.
        list = in.createTypedArrayList(LeFile.CREATOR);
    }

    public static final Creator<WearFile> CREATOR = new Creator<WearFile>() {
        @Override
        public WearFile createFromParcel(Parcel in) {
            return new WearFile(in);
        }

        @Override
        public WearFile[] newArray(int size) {
            return new WearFile[size];
        }
    };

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
