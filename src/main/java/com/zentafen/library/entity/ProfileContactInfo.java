/*
 * Holds one contact entry as a type id and its text, both fixed by the constructor, and carries
 * them as a Parcelable after the base part.
 */
package com.zentafen.library.entity;

import android.os.Parcel;

/**
 * One contact detail of a user; type is a ContactDataID id.
 */
public class ProfileContactInfo extends BaseInfo {
    private int type;
    private String value;

    /**
     * type is not checked against ContactDataID, so an unknown id is kept as given.
     */
    public ProfileContactInfo(int type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Reads type and then value, matching writeToParcel.
     */
    protected ProfileContactInfo(Parcel in) {
        super(in);
        type = in.readInt();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeString(value);
    }

    public static final Creator<ProfileContactInfo> CREATOR = new Creator<ProfileContactInfo>() {
        @Override
        public ProfileContactInfo createFromParcel(Parcel in) {
            return new ProfileContactInfo(in);
        }

        @Override
        public ProfileContactInfo[] newArray(int size) {
            return new ProfileContactInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
