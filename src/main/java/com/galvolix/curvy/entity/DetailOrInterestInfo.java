/*
 * A parcelable holder for one profile detail or interest. It keeps a code, a type and a value
 * string, fixed at construction and readable only through getters.
 */
package com.galvolix.curvy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One profile detail or interest: code is its PluserDataID id, type its PluserTypeID type, value
 * the comma-separated ids chosen from the dictionary.
 */
public class DetailOrInterestInfo implements Parcelable {
    private int code;
    private int type;
    private String value;

    public DetailOrInterestInfo(int code, int type, String value) {
        this.code = code;
        this.type = type;
        this.value = value;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * without the other would scramble the values.
     */
    protected DetailOrInterestInfo(Parcel in) {
        code = in.readInt();
        type = in.readInt();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is code, type, value; the Parcel constructor relies on it.
        dest.writeInt(code);
        dest.writeInt(type);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DetailOrInterestInfo> CREATOR = new Creator<DetailOrInterestInfo>() {
        @Override
        public DetailOrInterestInfo createFromParcel(Parcel in) {
            return new DetailOrInterestInfo(in);
        }

        @Override
        public DetailOrInterestInfo[] newArray(int size) {
            return new DetailOrInterestInfo[size];
        }
    };

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
