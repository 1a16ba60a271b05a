// Stand-in for Google Play services (play-services-location): GeofencingClient. No location service watches
// fences here: the fences added are kept with their PendingIntent until removed, and a test that plays the
// location service makes a transition with performTransition, which sends the event (GeofencingEvent.putEvent)
// to the fence's PendingIntent when the fence is watched for it. Adding and removing always succeed.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    /** The registered fences by request id. */
    private static final Map<String, Registered> sFences = new LinkedHashMap<>();

    /** A fence with the PendingIntent it was added with. */
    private static final class Registered {
        final Geofence.Fence fence;
        final PendingIntent pendingIntent;
        final Context context;

        Registered(Geofence fence, PendingIntent pendingIntent, Context context) {
            this.fence = (Geofence.Fence) fence;
            this.pendingIntent = pendingIntent;
            this.context = context;
        }
    }

    private final Context mContext;

    GeofencingClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (sFences) {
            for (Geofence geofence : request.mGeofences) {
                sFences.put(geofence.getRequestId(), new Registered(geofence, pendingIntent, mContext));
            }
        }
        return new Task<>();
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (sFences) {
            sFences.values().removeIf(registered -> registered.pendingIntent.equals(pendingIntent));
        }
        return new Task<>();
    }

    /** The stand-in's own: the request ids of the registered fences, in the order added. */
    public static List<String> getRegisteredIds() {
        synchronized (sFences) {
            return new ArrayList<>(sFences.keySet());
        }
    }

    /**
     * The stand-in's own entry: the device made the transition at the fence. Returns whether the fence is
     * watched for it, and so whether the event was sent.
     */
    public static boolean performTransition(int transition, String requestId) throws PendingIntent.CanceledException {
        final Registered registered;
        synchronized (sFences) {
            registered = sFences.get(requestId);
        }
        if (registered == null || (registered.fence.mTransitionTypes & transition) == 0) return false;
        registered.pendingIntent.send(registered.context, 0, GeofencingEvent.putEvent(new Intent(), transition, requestId));
        return true;
    }
}
