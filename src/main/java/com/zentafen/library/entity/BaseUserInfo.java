/*
 * Adds the user's identity and status to the place fields of LocationInfo, parcels them after the
 * place fields in a fixed order, and builds sized image addresses. getCropUrl and AlbumInfo share
 * the static cropUrl, so both add the size parameter in the same way.
 */
package com.zentafen.library.entity;

import android.os.Parcel;

import com.zentafen.library.utils.StringUtils;

/**
 * The fields every user shown in the app has. birthday is yyyy-MM-dd; state 1 marks a user whose
 * real place is hidden, and a state that Tools.isNotFindUserDetail names has no card to open.
 */
public class BaseUserInfo extends LocationInfo {
    private String userId;
    private String nickName;
    private String avatar;
    /**
     * gender and state are plain ints and stay 0 until set.
     */
    private int gender;
    private String birthday;
    private boolean vipFlag;
    private int state;
    private String cardId;

    public BaseUserInfo() {
    }

    /**
     * Reads the place fields through super first, then each user field in exactly the order
     * writeToParcel writes them. A new field must go in at the same place in both methods.
     */
    protected BaseUserInfo(Parcel in) {
        super(in);
        userId = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        birthday = in.readString();
        // vipFlag travels as a byte, 1 for true and 0 for false.
        vipFlag = in.readByte() != 0;
        state = in.readInt();
        cardId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeByte((byte) (vipFlag ? 1 : 0));
        dest.writeInt(state);
        dest.writeString(cardId);
    }

    public static final Creator<BaseUserInfo> CREATOR = new Creator<BaseUserInfo>() {
        @Override
        public BaseUserInfo createFromParcel(Parcel in) {
            return new BaseUserInfo(in);
        }

        @Override
        public BaseUserInfo[] newArray(int size) {
            return new BaseUserInfo[size];
        }
    };

    /**
     * The avatar scaled by the server to the given edge; empty when there is no avatar.
     */
    public String getCropUrl(int size) {
        return cropUrl(avatar, size);
    }

    /**
     * Adds size as a query parameter, joining with & when the address already has a query. "a.jpg"
     * with 100 gives "a.jpg?size=100", while "a.jpg?v=2" with 100 gives "a.jpg?v=2&size=100". An
     * address that StringUtils.isEmpty reports as empty returns "" rather than a bare parameter.
     */
    static String cropUrl(String url, int size) {
        if (StringUtils.isEmpty(url)) return "";
        return url + (url.contains("?") ? "&" : "?") + "size=" + size;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
