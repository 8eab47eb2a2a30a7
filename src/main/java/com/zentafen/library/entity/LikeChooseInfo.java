/*
 * Builds a like or a pass around a user id and the choice, both fixed at construction, and lets
 * the caller fill in the shown profile fields through setters. It travels as a Parcelable whose
 * fields follow the base part in one fixed order.
 */
package com.zentafen.library.entity;

import android.os.Parcel;

/**
 * A like (likeFlag true) or a pass of one card, handed to the like service.
 */
public class LikeChooseInfo extends BaseInfo {
    private String userId;
    private boolean likeFlag;
    private String nickName;
    private String avatarUrl;
    private boolean vipFlag;
    private int gender;

    /**
     * This is the only public constructor, so every instance has a user id and a choice. nickName,
     * avatarUrl, vipFlag and gender stay null, false or 0 until set.
     */
    public LikeChooseInfo(String userId, boolean likeFlag) {
        this.userId = userId;
        this.likeFlag = likeFlag;
    }

    /**
     * Reads in writeToParcel's order: userId, likeFlag as a byte, nickName, avatarUrl, vipFlag as
     * a byte, then gender. Changing one side without the other shifts every later field.
     */
    protected LikeChooseInfo(Parcel in) {
        super(in);
        userId = in.readString();
        likeFlag = in.readByte() != 0;
        nickName = in.readString();
        avatarUrl = in.readString();
        vipFlag = in.readByte() != 0;
        gender = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
        dest.writeByte((byte) (likeFlag ? 1 : 0));
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeByte((byte) (vipFlag ? 1 : 0));
        dest.writeInt(gender);
    }

    public static final Creator<LikeChooseInfo> CREATOR = new Creator<LikeChooseInfo>() {
        @Override
        public LikeChooseInfo createFromParcel(Parcel in) {
            return new LikeChooseInfo(in);
        }

        @Override
        public LikeChooseInfo[] newArray(int size) {
            return new LikeChooseInfo[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public boolean isLikeFlag() {
        return likeFlag;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
