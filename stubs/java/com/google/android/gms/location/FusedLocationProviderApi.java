// Stand-in for Google Play services (play-services-location): the fused location provider. Without Play
// services it answers from Android's own LocationManager: the last location is the newest last known fix of
// any provider, and updates come from every enabled provider until the request's number of updates is
// reached. As with Play services, a new request for the same listener replaces the earlier one.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> mRequests = new HashMap<>();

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

    /** Updates arrive on the calling thread's looper, or on the main looper when it has none. */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
        final Looper looper = Looper.myLooper();
        return requestLocationUpdates(client, request, listener, looper != null ? looper : Looper.getMainLooper());
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, final LocationRequest request,
                                                        final LocationListener listener, Looper looper) {
        final LocationManager locationManager = getLocationManager(client);
        final android.location.LocationListener platformListener = new android.location.LocationListener() {
            private int mDelivered;

            @Override
            public void onLocationChanged(Location location) {
                if (mDelivered >= request.getNumUpdates()) return;
                mDelivered++;
                if (mDelivered >= request.getNumUpdates()) {
                    remove(locationManager, listener, this);
                }
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        final android.location.LocationListener previous;
        synchronized (mRequests) {
            previous = mRequests.put(listener, platformListener);
        }
        if (previous != null) {
            locationManager.removeUpdates(previous);
        }
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener, looper);
        }
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    void remove(LocationManager locationManager, LocationListener listener,
                android.location.LocationListener platformListener) {
        synchronized (mRequests) {
            if (mRequests.get(listener) == platformListener) {
                mRequests.remove(listener);
            }
        }
        locationManager.removeUpdates(platformListener);
    }
}
