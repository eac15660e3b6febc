/*
 * Parcelable bundle of notification parameters: two int ids, four strings and an int hasCode. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them: uid, appid,
 * title, msg, time, pkn, hasCode. Adding or reordering a field on only one side shifts every later
 * read and corrupts the values that follow.
 */
package com.velrobex.watch.smart.model.notice;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyParams implements Parcelable {

    private int uid;
    private int appid;
    /**
     * The String fields stay null until set; writeString and readString carry null through, so
     * null values survive parcelling.
     */
    private String title;
    private String msg;
    private String time;
    private String pkn;
    /**
     * hasCode is just a stored int; nothing in this class computes it.
     */
    private int hasCode;

    public NotifyParams() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHasCode() {
        return hasCode;
    }

    public void setHasCode(int hasCode) {
        this.hasCode = hasCode;
    }

    public String getPkn() {
        return pkn;
    }

    public void setPkn(String pkn) {
        this.pkn = pkn;
    }

    /**
     * Strings and ints here must be read in the same order as writeToParcel writes them, since a
     * parcel holds no field names.
     */
    protected NotifyParams(Parcel in) {
        uid = in.readInt();
        appid = in.readInt();
        title = in.readString();
        msg = in.readString();
        time = in.readString();
        pkn = in.readString();
        hasCode = in.readInt();
    }

    public static final Creator<NotifyParams> CREATOR = new Creator<NotifyParams>() {
        @Override
        public NotifyParams createFromParcel(Parcel in) {
            return new NotifyParams(in);
        }

        @Override
        public NotifyParams[] newArray(int size) {
            return new NotifyParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(appid);
        dest.writeString(title);
        dest.writeString(msg);
        dest.writeString(time);
        dest.writeString(pkn);
        dest.writeInt(hasCode);
    }
}
