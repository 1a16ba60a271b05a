// Stand-in for Google Play services (play-services-location): GeofencingEvent, read from the intent that the
// location service sends a geofence's PendingIntent. No such service runs here; putEvent and putError are the
// stand-in's own entry, which write the extras the event reads, for a test that plays the location service.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    private static final String EXTRA_ERROR_CODE = "gms_error_code";
    private static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    private static final String EXTRA_GEOFENCE_LIST = "com.google.android.location.intent.extra.geofence_list";

    private final Intent mIntent;

    private GeofencingEvent(Intent intent) {
        mIntent = intent;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    /** The stand-in's own entry: makes the intent carry a transition of the fences with these request ids. */
    public static Intent putEvent(Intent intent, int transition, String... requestIds) {
        return intent.putExtra(EXTRA_TRANSITION, transition).putExtra(EXTRA_GEOFENCE_LIST, requestIds);
    }

    /** The stand-in's own entry: makes the intent carry an error instead of a transition. */
    public static Intent putError(Intent intent, int errorCode) {
        return intent.putExtra(EXTRA_ERROR_CODE, errorCode);
    }

    public boolean hasError() {
        return mIntent.hasExtra(EXTRA_ERROR_CODE);
    }

    public int getErrorCode() {
        return mIntent.getIntExtra(EXTRA_ERROR_CODE, -1);
    }

    /** -1 when the intent carries no transition. */
    public int getGeofenceTransition() {
        return mIntent.getIntExtra(EXTRA_TRANSITION, -1);
    }

    public List<Geofence> getTriggeringGeofences() {
        final List<Geofence> geofences = new ArrayList<>();
        final String[] requestIds = mIntent.getStringArrayExtra(EXTRA_GEOFENCE_LIST);
        if (requestIds != null) {
            for (String requestId : requestIds) {
                geofences.add(new Geofence.Builder().setRequestId(requestId).build());
            }
        }
        return geofences;
    }
}
