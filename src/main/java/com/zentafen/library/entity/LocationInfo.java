/*
 * Holds a position and its place names and carries them as a Parcelable: the two coordinates as
 * doubles, then the city, state and country names, all after the base part. BaseUserInfo extends
 * this class, so these fields come first in every user parcel.
 */
package com.zentafen.library.entity;

import android.os.Parcel;

public class LocationInfo extends BaseInfo {
    /**
     * No range is checked, so any double is kept as given.
     */
    private double latitude;
    private double longitude;
    private String cityName;
    private String stateName;
    private String countryName;

    public LocationInfo() {
    }

    /**
     * Sets every field at once; the no-argument constructor leaves both coordinates at 0.0 and the
     * names null.
     */
    public LocationInfo(double latitude, double longitude, String cityName, String stateName, String countryName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityName = cityName;
        this.stateName = stateName;
        this.countryName = countryName;
    }

    /**
     * The order here must match writeToParcel: latitude, longitude, cityName, stateName,
     * countryName. Subclasses read their own fields only after this returns.
     */
    protected LocationInfo(Parcel in) {
        super(in);
        latitude = in.readDouble();
        longitude = in.readDouble();
        cityName = in.readString();
        stateName = in.readString();
        countryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(cityName);
        dest.writeString(stateName);
        dest.writeString(countryName);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
