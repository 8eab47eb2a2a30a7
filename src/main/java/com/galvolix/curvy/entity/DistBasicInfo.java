/*
 * Parcelable basic user info that sets BasicInfo's preference type to PreferenceInfo and adds an
 * openId. In the parcel the BasicInfo fields come first, then openId and then the preference.
 * Subclasses such as AppUserInfo append their own fields after these.
 */
package com.galvolix.curvy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentafen.library.entity.BasicInfo;

public class DistBasicInfo extends BasicInfo<PreferenceInfo> {
    private String openId;

    public DistBasicInfo() {

    }

    public DistBasicInfo(int identityType) {
        // identityType is inherited from BasicInfo and is assigned directly.
        this.identityType = identityType;
    }

    public DistBasicInfo(int identityType, String openId, String nickName) {
        // Chains to the identity constructor, then stores the nickname through the parent's
        // setter.
        this(identityType);
        this.openId = openId;
        super.setNickName(nickName);
    }

    public DistBasicInfo(Parcel in) {
        super(in);
        this.openId = in.readString();
        // Reads after openId, the same order writeToParcel writes them in.
        this.preference = in.readParcelable(PreferenceInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<DistBasicInfo> CREATOR = new Parcelable.Creator<DistBasicInfo>() {
        @Override
        public DistBasicInfo createFromParcel(Parcel in) {
            return new DistBasicInfo(in);
        }

        @Override
        public DistBasicInfo[] newArray(int size) {
            return new DistBasicInfo[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.openId);
        dest.writeParcelable(this.preference, PARCELABLE_WRITE_RETURN_VALUE);
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int describeContents() {
        return 0;
    }
}
