/*
 * Parcelable item holding a date, a value and a time, all as strings, with value and time
 * defaulting to "0".
 */
package com.velrobex.watch.smart.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ValueItem implements Parcelable {


    /**
     * date is left null here, while value and time are "0".
     */
    public ValueItem() {
        this.value = "0";
        this.time = "0";
    }

    /**
     * Field initializers run first, then these reads overwrite all three fields in the same order
     * writeToParcel writes them, including any null that was written.
     */
    protected ValueItem(Parcel in) {
        date = in.readString();
        value = in.readString();
        time = in.readString();
    }

    /**
     * date stays null, and value or time may be set to null here.
     */
    public ValueItem(String value, String time) {
        this.value = value;
        this.time = time;
    }

    public static final Creator<ValueItem> CREATOR = new Creator<ValueItem>() {
        @Override
        public ValueItem createFromParcel(Parcel in) {
            return new ValueItem(in);
        }

        @Override
        public ValueItem[] newArray(int size) {
            return new ValueItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(value);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String date;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * These initializers also run before every constructor body, so an explicit constructor
     * assignment always replaces them.
     */
    private String value = "0";
    private String time = "0";
}
