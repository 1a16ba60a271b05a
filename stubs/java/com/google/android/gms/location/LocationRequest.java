// Stand-in for Google Play services (play-services-location): LocationRequest, the wishes of a location
// request. The stand-in's FusedLocationProviderApi does not read them.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        return this;
    }
}
