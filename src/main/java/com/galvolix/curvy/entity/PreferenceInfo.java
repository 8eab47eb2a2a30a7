/*
 * A parcelable, mutable holder for the user's preference filter: a gender list, an age range and
 * the genders allowed to make contact. SearchFragment fills it from the filter panel and stores it
 * as JSON inside the saved search filter.
 */
package com.galvolix.curvy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whom the user wants to see: genders and age range as comma-separated dictionary ids, and the
 * genders allowed to contact the user.
 */
public class PreferenceInfo implements Parcelable {
    private String gender;
    private String ageRange;
    private String contactsGender;

    /**
     * Used when no condition has been saved yet, which leaves all three fields null. It also gives
     * Gson a no-argument constructor.
     */
    public PreferenceInfo() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; a null written there reads
     * back as null.
     */
    protected PreferenceInfo(Parcel in) {
        gender = in.readString();
        ageRange = in.readString();
        contactsGender = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is gender, age range, contacts gender; it must stay matched with the Parcel
        // constructor.
        dest.writeString(gender);
        dest.writeString(ageRange);
        dest.writeString(contactsGender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PreferenceInfo> CREATOR = new Creator<PreferenceInfo>() {
        @Override
        public PreferenceInfo createFromParcel(Parcel in) {
            return new PreferenceInfo(in);
        }

        @Override
        public PreferenceInfo[] newArray(int size) {
            return new PreferenceInfo[size];
        }
    };

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getContactsGender() {
        return contactsGender;
    }

    public void setContactsGender(String contactsGender) {
        this.contactsGender = contactsGender;
    }
}
