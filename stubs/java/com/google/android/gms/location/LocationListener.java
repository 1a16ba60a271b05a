// Stand-in for Google Play services (play-services-location): LocationListener, told of each new fix that
// FusedLocationProviderApi.requestLocationUpdates delivers.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
