package com.zentafen.library.entity;

import android.os.Parcel;

/**
 * Another user as lists show them (contacts, search, matches); apps add their own fields.
 */
public class ObjectUserInfo extends BaseUserInfo {

    public ObjectUserInfo() {
    }

    public ObjectUserInfo(Parcel in) {
        super(in);
    }

    public static final Creator<ObjectUserInfo> CREATOR = new Creator<ObjectUserInfo>() {
        @Override
        public ObjectUserInfo createFromParcel(Parcel in) {
            return new ObjectUserInfo(in);
        }

        @Override
        public ObjectUserInfo[] newArray(int size) {
            return new ObjectUserInfo[size];
        }
    };
}
