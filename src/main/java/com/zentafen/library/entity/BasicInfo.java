/*
 * Adds the sign-up fields to BaseUserInfo and parcels identityType, email and password after the
 * user fields. A subclass that writes preference after calling super.writeToParcel must read it
 * back after super(in), in the same order.
 */
package com.zentafen.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-up user: what registration collects (identity type 1 signs up with email and
 * password) and the search preference P of the app. Subclasses parcel the preference themselves.
 */
public class BasicInfo<P extends Parcelable> extends BaseUserInfo {
    /**
     * identityType and preference are protected, so subclasses can set and parcel them directly.
     */
    protected int identityType;
    protected P preference;
    private String email;
    private String password;

    public BasicInfo() {
    }

    /**
     * Reads identityType, email and password after the user fields, matching writeToParcel's
     * order.
     */
    protected BasicInfo(Parcel in) {
        super(in);
        identityType = in.readInt();
        email = in.readString();
        password = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(identityType);
        dest.writeString(email);
        dest.writeString(password);
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public P getPreference() {
        return preference;
    }

    public void setPreference(P preference) {
        this.preference = preference;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
