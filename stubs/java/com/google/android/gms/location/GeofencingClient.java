// Stand-in for Google Play services (play-services-location): GeofencingClient. No location service watches
// fences here, so adding and removing them does nothing and succeeds. The events a geofence's PendingIntent
// would get are made with GeofencingEvent.putEvent.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;

public class GeofencingClient {
    GeofencingClient() {
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        return new Task<>();
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        return new Task<>();
    }
}
