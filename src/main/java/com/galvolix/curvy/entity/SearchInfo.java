/*
 * Parcelable search result that adds an album count, online status, distance and a recently-active
 * flag to ObjectUserInfo. It can only be built from a Parcel. The constructor reads these four
 * fields after the parent's, in the order writeToParcel writes them, with the flag stored as a 1
 * or 0 byte.
 */
package com.galvolix.curvy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentafen.library.entity.ObjectUserInfo;

public class SearchInfo extends ObjectUserInfo {
    private int albums;
    private int onlineStatus;
    private double distance;
    private boolean recentlyActiveFlag;


    /**
     * This is the only constructor, so instances come from CREATOR or a Parcel directly.
     */
    public SearchInfo(Parcel in) {
        super(in);
        this.albums = in.readInt();
        this.onlineStatus = in.readInt();
        // Distance is read and written as a double on both sides; a mismatch in width would shift
        // every read after it.
        this.distance = in.readDouble();
        // Any nonzero byte reads as true.
        this.recentlyActiveFlag = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SearchInfo> CREATOR = new Parcelable.Creator<SearchInfo>() {
        @Override
        public SearchInfo createFromParcel(Parcel in) {
            return new SearchInfo(in);
        }

        @Override
        public SearchInfo[] newArray(int size) {
            return new SearchInfo[size];
        }
    };

    /**
     * The writes must keep the constructor's order: parent fields, albums, onlineStatus, distance,
     * then the flag.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.albums);
        dest.writeInt(this.onlineStatus);
        dest.writeDouble(this.distance);
        dest.writeByte((byte) (this.recentlyActiveFlag ? 1 : 0));
    }

    public int getAlbums() {
        return albums;
    }

    public void setAlbums(int albums) {
        this.albums = albums;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isRecentlyActiveFlag() {
        return recentlyActiveFlag;
    }

    public void setRecentlyActiveFlag(boolean recentlyActiveFlag) {
        this.recentlyActiveFlag = recentlyActiveFlag;
    }

    public int describeContents() {
        return 0;
    }
}
