/*
 * Holds one choice as three strings set once in the constructor, with getters only, and carries
 * them as a Parcelable after the base part.
 */
package com.zentafen.library.entity;

import android.os.Parcel;

/**
 * One dictionary choice: its id, the name shown, and an optional third part.
 */
public class MutableArray extends BaseInfo {
    private String id;
    private String key;
    /**
     * img may be null; writeString and readString carry a null through the parcel unchanged.
     */
    private String img;

    /**
     * No value is checked, so any of the three may be null or empty.
     */
    public MutableArray(String id, String key, String img) {
        this.id = id;
        this.key = key;
        this.img = img;
    }

    /**
     * Reads id, key and img in the order writeToParcel writes them.
     */
    protected MutableArray(Parcel in) {
        super(in);
        id = in.readString();
        key = in.readString();
        img = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(key);
        dest.writeString(img);
    }

    public static final Creator<MutableArray> CREATOR = new Creator<MutableArray>() {
        @Override
        public MutableArray createFromParcel(Parcel in) {
            return new MutableArray(in);
        }

        @Override
        public MutableArray[] newArray(int size) {
            return new MutableArray[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getImg() {
        return img;
    }
}
