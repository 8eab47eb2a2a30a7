package com.zentafen.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root of the library's data objects: each one travels as JSON to the server and as a Parcelable
 * between screens.
 */
public class BaseInfo implements Parcelable {

    public BaseInfo() {
    }

    protected BaseInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseInfo> CREATOR = new Creator<BaseInfo>() {
        @Override
        public BaseInfo createFromParcel(Parcel in) {
            return new BaseInfo(in);
        }

        @Override
        public BaseInfo[] newArray(int size) {
            return new BaseInfo[size];
        }
    };
}
