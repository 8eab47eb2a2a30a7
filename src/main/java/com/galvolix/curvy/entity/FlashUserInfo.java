/*
 * Parcelable user card that extends ObjectUserInfo with one list of interests and one of personal
 * details, both holding DetailOrInterestInfo. Both lists start empty and the parcel constructor
 * fills them in place. Reads and writes use the same order: parent fields, interests, then
 * details.
 */
package com.galvolix.curvy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentafen.library.entity.ObjectUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FlashUserInfo extends ObjectUserInfo {
    /**
     * Starts non-null, so getInterestList returns an empty list until something is added or set.
     */
    private List<DetailOrInterestInfo> interestList = new ArrayList<>();//兴趣
    private List<DetailOrInterestInfo> personDetailList = new ArrayList<>();

    public FlashUserInfo() {

    }

    public FlashUserInfo(Parcel in) {
        super(in);
        // readTypedList adds into an existing list. This works because the field initializers run
        // after super(in) and before this line.
        in.readTypedList(interestList, DetailOrInterestInfo.CREATOR);
        in.readTypedList(personDetailList, DetailOrInterestInfo.CREATOR);
    }

    public static final Parcelable.Creator<FlashUserInfo> CREATOR = new Parcelable.Creator<FlashUserInfo>() {
        @Override
        public FlashUserInfo createFromParcel(Parcel in) {
            return new FlashUserInfo(in);
        }

        @Override
        public FlashUserInfo[] newArray(int size) {
            return new FlashUserInfo[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written in the same order the constructor reads them; swapping these two lines would
        // swap interests and details on the receiving side.
        dest.writeTypedList(interestList);
        dest.writeTypedList(personDetailList);
    }


    public List<DetailOrInterestInfo> getInterestList() {
        return interestList;
    }

    /**
     * Replaces the list reference with the one given, without copying it.
     */
    public void setInterestList(List<DetailOrInterestInfo> interestList) {
        this.interestList = interestList;
    }

    public List<DetailOrInterestInfo> getPersonDetailList() {
        return personDetailList;
    }

    public void setPersonDetailList(List<DetailOrInterestInfo> personDetailList) {
        this.personDetailList = personDetailList;
    }

    public int describeContents() {
        return 0;
    }
}
