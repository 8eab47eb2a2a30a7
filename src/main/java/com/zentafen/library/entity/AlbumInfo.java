/*
 * Holds one album photo's address and carries it between screens as a Parcelable, base part first
 * and then the address. It builds sized addresses through BaseUserInfo.cropUrl.
 */
package com.zentafen.library.entity;

import android.os.Parcel;

/**
 * One photo of a user's album.
 */
public class AlbumInfo extends BaseInfo {
    private String url;

    public AlbumInfo() {
    }

    public AlbumInfo(String url) {
        this.url = url;
    }

    /**
     * Reads in the same order writeToParcel writes: the base part, then url.
     */
    protected AlbumInfo(Parcel in) {
        super(in);
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
    }

    public static final Creator<AlbumInfo> CREATOR = new Creator<AlbumInfo>() {
        @Override
        public AlbumInfo createFromParcel(Parcel in) {
            return new AlbumInfo(in);
        }

        @Override
        public AlbumInfo[] newArray(int size) {
            return new AlbumInfo[size];
        }
    };

    /**
     * A url of "a.jpg" with size 200 gives "a.jpg?size=200"; an empty url gives "".
     */
    public String getCropUrl(int size) {
        return BaseUserInfo.cropUrl(url, size);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
