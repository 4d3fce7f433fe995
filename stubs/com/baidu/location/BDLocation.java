/*
 * Stand-in for BDLocation of the Baidu location SDK (a location service, which can't run here):
 * a fix of the device's own location provider, in its coordinates (no Baidu offset).
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
