// Stand-in for Google Play services (play-services-location): GeofencingEvent, read from the intent that the
// location service sends a geofence's PendingIntent. No such service runs here; putEvent and putError are the
// stand-in's own entry, which write the extras fromIntent reads, for a test that plays the location service.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_ERROR_CODE = "gms_error_code";
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_GEOFENCE_LIST = "com.google.android.location.intent.extra.geofence_list";

    private final int mErrorCode;
    private final int mTransition;
    private final List<Geofence> mTriggeringGeofences;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences) {
        mErrorCode = errorCode;
        mTransition = transition;
        mTriggeringGeofences = triggeringGeofences;
    }

    /**
     * Null for a null intent. Without the stand-in's extras the event has no error, transition -1 and no
     * triggering fences.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) return null;
        final int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        final int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        final List<Geofence> geofences = new ArrayList<>();
        final String[] requestIds = intent.getStringArrayExtra(EXTRA_GEOFENCE_LIST);
        if (requestIds != null) {
            for (String requestId : requestIds) {
                geofences.add(new Geofence.Builder().setRequestId(requestId).build());
            }
        }
        return new GeofencingEvent(errorCode, transition, Collections.unmodifiableList(geofences));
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
        return mErrorCode != -1;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getGeofenceTransition() {
        return mTransition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return mTriggeringGeofences;
    }
}
