/*
 * Parcelable holder for a list of SportValue records together with an int day.
 */
package com.velrobex.watch.smart.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SportData implements Parcelable {

    private List<SportValue> recs;

    private int day;

    public SportData() {
    }

    /**
     * day stays 0 unless setDay is called.
     */
    public SportData(List<SportValue> recs) {
        this.recs = recs;
    }

    /**
     * day is read before the list because writeToParcel writes it first; changing one order
     * without the other corrupts both fields.
     */
    protected SportData(Parcel in) {
        day = in.readInt();
        recs = in.createTypedArrayList(SportValue.CREATOR);
    }

    public static final Creator<SportData> CREATOR = new Creator<SportData>() {
        @Override
        public SportData createFromParcel(Parcel in) {
            return new SportData(in);
        }

        @Override
        public SportData[] newArray(int size) {
            return new SportData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeTypedList(recs);
    }

    public List<SportValue> getRecs() {
        return recs;
    }

    public void setRecs(List<SportValue> recs) {
        this.recs = recs;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
