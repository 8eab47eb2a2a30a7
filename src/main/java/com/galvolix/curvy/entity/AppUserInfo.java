/*
 * Parcelable user record that adds session tokens, face and chat flags, a coin/minute balance and
 * app configuration to DistBasicInfo. A Parcel is read by position, so the parcel constructor and
 * writeToParcel must use the same order. That order is parent fields, faceFlag, the push token,
 * token and ryToken, chatFlag as a byte, configInfo, then coinsMinutes. CREATOR rebuilds instances
 * through that constructor.
 */
package com.galvolix.curvy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentafen.library.entity.AppConfigInfo;
import com.zentafen.library.event.UserCoinsMinutes;

public class AppUserInfo extends DistBasicInfo {
    private String pushToken;

    private String token;
    private String ryToken;
    private int faceFlag;
    private boolean chatFlag;

    private UserCoinsMinutes coinsMinutes;
    private AppConfigInfo configInfo;


    public AppUserInfo() {

    }

    public AppUserInfo(Parcel in) {
        // The parent's fields sit first in the parcel, so they must be read before these.
        super(in);
        this.faceFlag = in.readInt();

        this.pushToken = in.readString();
        this.token = in.readString();
        this.ryToken = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        this.chatFlag = in.readByte() != 0;

        // The concrete class's loader lets the nested Parcelable be created; a null written by
        // writeParcelable reads back as null.
        this.configInfo = in.readParcelable(AppConfigInfo.class.getClassLoader());

        this.coinsMinutes = in.readParcelable(UserCoinsMinutes.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppUserInfo> CREATOR = new Parcelable.Creator<AppUserInfo>() {
        @Override
        public AppUserInfo createFromParcel(Parcel in) {
            return new AppUserInfo(in);
        }

        @Override
        public AppUserInfo[] newArray(int size) {
            return new AppUserInfo[size];
        }
    };

    /**
     * Each write here matches a read in the parcel constructor at the same position; a new field
     * must be added at the same place in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.faceFlag);

        dest.writeString(this.pushToken);
        dest.writeString(this.token);
        dest.writeString(this.ryToken);
        dest.writeByte((byte) (this.chatFlag ? 1 : 0));

        dest.writeParcelable(this.configInfo, flags);

        dest.writeParcelable(this.coinsMinutes, flags);

    }

    public boolean isChatFlag() {
        return chatFlag;
    }

    public void setChatFlag(boolean chatFlag) {
        this.chatFlag = chatFlag;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public int getFaceFlag() {
        return faceFlag;
    }

    public void setFaceFlag(int faceFlag) {
        this.faceFlag = faceFlag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRyToken() {
        return ryToken;
    }

    public void setRyToken(String ryToken) {
        this.ryToken = ryToken;
    }

    public UserCoinsMinutes getCoinsMinutes() {
        return coinsMinutes;
    }

    public void setCoinsMinutes(UserCoinsMinutes coinsMinutes) {
        this.coinsMinutes = coinsMinutes;
    }

    public AppConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(AppConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
