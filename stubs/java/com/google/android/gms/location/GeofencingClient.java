// Stand-in for Google Play services (play-services-location): GeofencingClient. No location service watches
// the fences here; the client only holds them, per PendingIntent and for the whole process, and every add or
// remove succeeds. getGeofences is the stand-in's own entry for a test that plays the location service: it
// reads the fences and sends the PendingIntent an intent made with GeofencingEvent.putEvent.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    private static final Map<PendingIntent, List<Geofence>> sGeofences = new LinkedHashMap<>();

    GeofencingClient(Context context) {
    }

    /** A fence whose request id is already registered replaces the old one. */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (sGeofences) {
            for (Geofence geofence : request.getGeofences()) {
                removeRequestId(geofence.getRequestId());
            }
            List<Geofence> geofences = sGeofences.get(pendingIntent);
            if (geofences == null) {
                geofences = new ArrayList<>();
                sGeofences.put(pendingIntent, geofences);
            }
            geofences.addAll(request.getGeofences());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (sGeofences) {
            sGeofences.remove(pendingIntent);
        }
        return Tasks.forResult(null);
    }

    /** The stand-in's own entry: a copy of the fences registered for the PendingIntent, empty when none. */
    public static List<Geofence> getGeofences(PendingIntent pendingIntent) {
        synchronized (sGeofences) {
            final List<Geofence> geofences = sGeofences.get(pendingIntent);
            return geofences == null ? new ArrayList<>() : new ArrayList<>(geofences);
        }
    }

    private static void removeRequestId(String requestId) {
        final Iterator<List<Geofence>> lists = sGeofences.values().iterator();
        while (lists.hasNext()) {
            final List<Geofence> geofences = lists.next();
            final Iterator<Geofence> iterator = geofences.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getRequestId().equals(requestId)) iterator.remove();
            }
            if (geofences.isEmpty()) lists.remove();
        }
    }
}
