package com.zentafen.device;

import com.zentafen.library.entity.LocationInfo;

/**
 * Stand-in for the device's location fix (not rebuilt): the place of the setting pluser.location
 * ("latitude,longitude,city,state,country", a system property), else New York.
 */
public class LocationFix {

    public static LocationInfo current() {
        String[] parts = System.getProperty("pluser.location", "40.7128,-74.0060,New York,New York,United States").split(",");
        return new LocationInfo(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), parts[2], parts[3], parts[4]);
    }
}
