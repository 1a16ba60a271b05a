// Stand-in for Google Play services (play-services-location): the fused location provider. Without Play
// services it answers from Android's own LocationManager: the last location is the newest last known fix of
// any provider, and a request for updates asks every enabled provider for one update (the app asks for one
// update; the request's other wishes are not read).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    private static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Null when no provider has a fix. */
    public Location getLastLocation(GoogleApiClient client) {
        final LocationManager locationManager = getLocationManager(client);
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            final Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /** The update arrives on the calling thread's looper, or on the main looper when it has none. */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
        final Looper looper = Looper.myLooper();
        return requestLocationUpdates(client, request, listener, looper != null ? looper : Looper.getMainLooper());
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener, Looper looper) {
        final LocationManager locationManager = getLocationManager(client);
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestSingleUpdate(provider, listener::onLocationChanged, looper);
        }
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
