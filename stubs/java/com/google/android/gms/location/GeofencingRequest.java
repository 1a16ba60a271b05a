// Stand-in for Google Play services (play-services-location): GeofencingRequest, the fences to add and how
// the ones the device is already in are reported at once.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeofencingRequest {
    public static final int INITIAL_TRIGGER_ENTER = 1;
    public static final int INITIAL_TRIGGER_EXIT = 2;
    public static final int INITIAL_TRIGGER_DWELL = 4;

    private final List<Geofence> mGeofences;
    private final int mInitialTrigger;

    GeofencingRequest(List<Geofence> geofences, int initialTrigger) {
        mGeofences = Collections.unmodifiableList(new ArrayList<>(geofences));
        mInitialTrigger = initialTrigger;
    }

    public List<Geofence> getGeofences() {
        return mGeofences;
    }

    public int getInitialTrigger() {
        return mInitialTrigger;
    }

    public static final class Builder {
        private final List<Geofence> mGeofences = new ArrayList<>();
        private int mInitialTrigger = INITIAL_TRIGGER_ENTER | INITIAL_TRIGGER_DWELL;

        public Builder setInitialTrigger(int initialTrigger) {
            mInitialTrigger = initialTrigger;
            return this;
        }

        public Builder addGeofence(Geofence geofence) {
            if (geofence == null) throw new IllegalArgumentException("geofence can't be null.");
            mGeofences.add(geofence);
            return this;
        }

        public GeofencingRequest build() {
            if (mGeofences.isEmpty()) throw new IllegalArgumentException("No geofence has been added to this request.");
            return new GeofencingRequest(mGeofences, mInitialTrigger);
        }
    }
}
