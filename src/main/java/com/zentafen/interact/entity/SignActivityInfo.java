/*
 * Holds whether the sign-in activity is on, plus its days. DayInfo is Parcelable so that
 * SignActivity can take the list as an intent extra. A day's signed flag is its only mutable
 * state.
 */
package com.zentafen.interact.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The daily sign-in activity: whether it runs, and its days.
 */
public class SignActivityInfo {
    private boolean enable;
    private ArrayList<DayInfo> dayInfoList;

    public boolean isEnable() {
        return enable;
    }

    public ArrayList<DayInfo> getDayInfoList() {
        return dayInfoList;
    }

    /**
     * One day of the activity: its number, the coins it gives, whether the user signed in on it.
     */
    public static class DayInfo implements Parcelable {
        private int day;
        private int coins;
        private boolean signed;

        /**
         * Reads in exactly the order writeToParcel writes: day, coins, then signed as one byte.
         * Changing one order without the other scrambles the values.
         */
        protected DayInfo(Parcel in) {
            day = in.readInt();
            coins = in.readInt();
            // Any non-zero byte counts as true, matching the 1 or 0 written below.
            signed = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(day);
            dest.writeInt(coins);
            dest.writeByte((byte) (signed ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DayInfo> CREATOR = new Creator<DayInfo>() {
            @Override
            public DayInfo createFromParcel(Parcel in) {
                return new DayInfo(in);
            }

            @Override
            public DayInfo[] newArray(int size) {
                return new DayInfo[size];
            }
        };

        public int getDay() {
            return day;
        }

        public int getCoins() {
            return coins;
        }

        public boolean isSigned() {
            return signed;
        }

        /**
         * SignActivity calls this after a successful sign-in; it changes only the list held by
         * that screen.
         */
        public void setSigned(boolean signed) {
            this.signed = signed;
        }
    }
}
