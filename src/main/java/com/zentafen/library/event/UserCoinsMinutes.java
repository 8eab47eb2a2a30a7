/*
 * Carries the two counts as a Parcelable of its own rather than a BaseInfo, writing coins and then
 * minutes as ints; only the constructor sets them.
 */
package com.zentafen.library.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's coins and free call minutes, posted whenever the server reports new ones.
 */
public class UserCoinsMinutes implements Parcelable {
    private int coins;
    private int minutes;

    public UserCoinsMinutes(int coins, int minutes) {
        this.coins = coins;
        this.minutes = minutes;
    }

    /**
     * Must read coins before minutes, the order writeToParcel writes them, or the two values swap.
     */
    protected UserCoinsMinutes(Parcel in) {
        coins = in.readInt();
        minutes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coins);
        dest.writeInt(minutes);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserCoinsMinutes> CREATOR = new Creator<UserCoinsMinutes>() {
        @Override
        public UserCoinsMinutes createFromParcel(Parcel in) {
            return new UserCoinsMinutes(in);
        }

        @Override
        public UserCoinsMinutes[] newArray(int size) {
            return new UserCoinsMinutes[size];
        }
    };

    public int getCoins() {
        return coins;
    }

    public int getMinutes() {
        return minutes;
    }
}
