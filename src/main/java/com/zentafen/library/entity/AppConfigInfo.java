/*
 * Carries two server switches as a Parcelable; each flag is written as one byte after the base
 * fields and is read back in the same order.
 */
package com.zentafen.library.entity;

import android.os.Parcel;

/**
 * Switches the server sends with the user: the daily sign-in activity and contact details.
 */
public class AppConfigInfo extends BaseInfo {
    /**
     * Both flags are false until they are set or filled in from the server's JSON.
     */
    private boolean signSwitchFlag;
    private boolean contactFlag;

    public AppConfigInfo() {
    }

    protected AppConfigInfo(Parcel in) {
        super(in);
        // A byte of 1 reads back as true, as would any nonzero byte; 0 reads back as false.
        signSwitchFlag = in.readByte() != 0;
        contactFlag = in.readByte() != 0;
    }

    /**
     * Must write signSwitchFlag before contactFlag, the order in which the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (signSwitchFlag ? 1 : 0));
        dest.writeByte((byte) (contactFlag ? 1 : 0));
    }

    public static final Creator<AppConfigInfo> CREATOR = new Creator<AppConfigInfo>() {
        @Override
        public AppConfigInfo createFromParcel(Parcel in) {
            return new AppConfigInfo(in);
        }

        @Override
        public AppConfigInfo[] newArray(int size) {
            return new AppConfigInfo[size];
        }
    };

    public boolean isSignSwitchFlag() {
        return signSwitchFlag;
    }

    public void setSignSwitchFlag(boolean signSwitchFlag) {
        this.signSwitchFlag = signSwitchFlag;
    }

    public boolean isContactFlag() {
        return contactFlag;
    }

    public void setContactFlag(boolean contactFlag) {
        this.contactFlag = contactFlag;
    }
}
