/*
 * Generic response holding a status code, a message and a typed body, made parcelable by writing
 * the body's class name just before the body so the reader can find a class loader for it.
 */
package com.velrobex.watch.smart.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LeResponse<T> implements Parcelable {

    private int code;
    private String message;

    private T body;

    public LeResponse() {
    }


    /**
     * Reads in the same order that writeToParcel writes: code, message, type name, then body. If
     * the named class cannot be loaded, the exception is printed and body stays null.
     */
    protected LeResponse(Parcel in) {
        code = in.readInt();
        message = in.readString();
        final String type = in.readString();
        try {
            if (type != null) {
                body = (T) in.readValue(Class.forName(type).getClassLoader());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<LeResponse> CREATOR = new Creator<LeResponse>() {
        @Override
        public LeResponse createFromParcel(Parcel in) {
            return new LeResponse(in);
        }

        @Override
        public LeResponse[] newArray(int size) {
            return new LeResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);

        if (body != null) {
            dest.writeString(body.getClass().getName());
            dest.writeValue(body);
        } else {
            // a null type tells the reader that no body follows
            dest.writeString(null);
        }
    }

    /**
     * Any non-zero code counts as success, so 1 and -1 both return true and only 0 returns false.
     */
    public boolean isSuccess() {
        return this.code != 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
