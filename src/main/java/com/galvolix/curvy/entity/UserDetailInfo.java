/*
 * Plain holder for a full user profile. It has a base AppUserInfo; lists of albums, questions,
 * interests, personal details and contact entries; and flags for like, say-hi, online status and
 * recent activity. It is not Parcelable and does no work itself. No field has an initializer, so
 * lists are null and flags false or 0 until a setter fills them, and readers must check lists for
 * null.
 */
package com.galvolix.curvy.entity;

import com.zentafen.library.entity.AlbumInfo;
import com.zentafen.library.entity.ProfileContactInfo;

import java.util.ArrayList;

public class UserDetailInfo {
    /**
     * A parcelable AppUserInfo held inside a class that is not parcelable itself.
     */
    private AppUserInfo baseInfo;
    private ArrayList<AlbumInfo> albumInfos;
    private ArrayList<QuestionInfo> questionInfos;
    /**
     * The same DetailOrInterestInfo item type that FlashUserInfo uses, declared here as ArrayList
     * instead of List.
     */
    private ArrayList<DetailOrInterestInfo> interestList;//兴趣
    private ArrayList<DetailOrInterestInfo> personDetailList;
    private boolean likeFlag;//是否喜欢
    private int onlineStatus;
    private boolean recentlyActiveFlag;
    private ArrayList<ProfileContactInfo> contactDetailList;//联系方式
    private boolean sayHi;

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object.
     */
    public ArrayList<ProfileContactInfo> getContactDetailList() {
        return contactDetailList;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setContactDetailList(ArrayList<ProfileContactInfo> contactDetailList) {
        this.contactDetailList = contactDetailList;
    }

    public boolean isSayHi() {
        return sayHi;
    }

    public void setSayHi(boolean sayHi) {
        this.sayHi = sayHi;
    }

    /**
     * May return null if setBaseInfo was never called.
     */
    public AppUserInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(AppUserInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * Returns the stored list, or null if none was set.
     */
    public ArrayList<AlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    public void setAlbumInfos(ArrayList<AlbumInfo> albumInfos) {
        this.albumInfos = albumInfos;
    }

    /**
     * Returns the stored list, or null if none was set.
     */
    public ArrayList<QuestionInfo> getQuestionInfos() {
        return questionInfos;
    }

    public void setQuestionInfos(ArrayList<QuestionInfo> questionInfos) {
        this.questionInfos = questionInfos;
    }

    /**
     * Returns the stored list, or null if none was set.
     */
    public ArrayList<DetailOrInterestInfo> getInterestList() {
        return interestList;
    }

    public void setInterestList(ArrayList<DetailOrInterestInfo> interestList) {
        this.interestList = interestList;
    }

    /**
     * Returns the stored list, or null if none was set.
     */
    public ArrayList<DetailOrInterestInfo> getPersonDetailList() {
        return personDetailList;
    }

    public void setPersonDetailList(ArrayList<DetailOrInterestInfo> personDetailList) {
        this.personDetailList = personDetailList;
    }

    public boolean isLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    /**
     * The raw int as stored; this class gives no meaning to its values.
     */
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
}
